package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import circlet.rd.api.Rd_Workspace
import runtime.json.JsonElement

/**
 * Null when the element holds no selector; the record is parsed by parse_Rd_Workspace when the ref
 * is resolved.
 */
fun <TCtx : CallContext> parse_RefNullable_Rd_Workspace(json: JsonElement, context: TCtx): Ref<Rd_Workspace>? = context.registry.tryDeserializeRef(json, context) { j, c -> parse_Rd_Workspace(j, c) }
