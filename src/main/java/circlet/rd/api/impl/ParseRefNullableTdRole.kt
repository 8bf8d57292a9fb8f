package circlet.rd.api.impl

import circlet.client.api.TD_Role
import circlet.platform.api.CallContext
import runtime.json.JsonElement

/**
 * Adds no null handling; any null result comes only from parse_TD_Role.
 */
suspend fun <TCtx : CallContext> parse_RefNullable_TD_Role(json: JsonElement, context: TCtx): TD_Role? = parse_TD_Role(json, context)
