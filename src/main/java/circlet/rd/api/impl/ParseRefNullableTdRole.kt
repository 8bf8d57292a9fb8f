package circlet.rd.api.impl

import circlet.client.api.TD_Role
import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import runtime.json.JsonElement

/**
 * Null when the element holds no selector; the record is parsed by parse_TD_Role when the ref
 * is resolved.
 */
fun <TCtx : CallContext> parse_RefNullable_TD_Role(json: JsonElement, context: TCtx): Ref<TD_Role>? = context.registry.tryDeserializeRef(json, context) { j, c -> parse_TD_Role(j, c) }
