package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import circlet.rd.api.warmup.Rd_WarmupExec
import runtime.json.JsonElement

/**
 * Null when the element holds no selector; the record is parsed by parse_Rd_WarmupExec when the ref
 * is resolved.
 */
fun <TCtx : CallContext> parse_RefNullable_Rd_WarmupExec(json: JsonElement, context: TCtx): Ref<Rd_WarmupExec>? = context.registry.tryDeserializeRef(json, context) { j, c -> parse_Rd_WarmupExec(j, c) }
