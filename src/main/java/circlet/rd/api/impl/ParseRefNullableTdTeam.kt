package circlet.rd.api.impl

import circlet.client.api.TD_Team
import circlet.platform.api.CallContext
import runtime.json.JsonElement

/**
 * Adds no null handling; any null result comes only from parse_TD_Team.
 */
suspend fun <TCtx : CallContext> parse_RefNullable_TD_Team(json: JsonElement, context: TCtx): TD_Team? = parse_TD_Team(json, context)
