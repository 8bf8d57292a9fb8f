package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.rd.api.warmup.Rd_WarmupExec
import runtime.json.JsonElement

/**
 * Adds no null handling; any null result comes only from parse_Rd_WarmupExec.
 */
suspend fun <TCtx : CallContext> parse_RefNullable_Rd_WarmupExec(json: JsonElement, context: TCtx): Rd_WarmupExec? = parse_Rd_WarmupExec(json, context)
