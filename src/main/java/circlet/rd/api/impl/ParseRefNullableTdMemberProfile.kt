package circlet.rd.api.impl

import circlet.client.api.TD_MemberProfile
import circlet.platform.api.CallContext
import runtime.json.JsonElement

/**
 * Adds no null handling; any null result comes only from parse_TD_MemberProfile.
 */
suspend fun <TCtx : CallContext> parse_RefNullable_TD_MemberProfile(json: JsonElement, context: TCtx): TD_MemberProfile? = parse_TD_MemberProfile(json, context)
