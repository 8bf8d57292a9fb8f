package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.rd.api.spaceport.RdDevConfiguration
import runtime.json.JsonElement

/**
 * Adds no null handling; any null result comes only from parse_RdDevConfiguration.
 */
suspend fun <TCtx : CallContext> parse_RefNullable_RdDevConfiguration(json: JsonElement, context: TCtx): RdDevConfiguration? = parse_RdDevConfiguration(json, context)
