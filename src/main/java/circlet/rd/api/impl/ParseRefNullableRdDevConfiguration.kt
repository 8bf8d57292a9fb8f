package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import circlet.rd.api.spaceport.RdDevConfiguration
import runtime.json.JsonElement

/**
 * Null when the element holds no selector; the record is parsed by parse_RdDevConfiguration when the ref
 * is resolved.
 */
fun <TCtx : CallContext> parse_RefNullable_RdDevConfiguration(json: JsonElement, context: TCtx): Ref<RdDevConfiguration>? = context.registry.tryDeserializeRef(json, context) { j, c -> parse_RdDevConfiguration(j, c) }
