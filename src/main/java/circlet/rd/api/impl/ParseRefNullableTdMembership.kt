package circlet.rd.api.impl

import circlet.client.api.TD_Membership
import circlet.platform.api.CallContext
import runtime.json.JsonElement

/**
 * Adds no null handling; any null result comes only from parse_TD_Membership.
 */
suspend fun <TCtx : CallContext> parse_RefNullable_TD_Membership(json: JsonElement, context: TCtx): TD_Membership? = parse_TD_Membership(json, context)
