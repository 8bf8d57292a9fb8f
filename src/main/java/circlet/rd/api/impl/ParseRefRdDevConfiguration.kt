package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import circlet.rd.api.spaceport.RdDevConfiguration
import runtime.json.JsonElement

/**
 * The reference is read as its selector; the record is parsed by parse_RdDevConfiguration when the ref
 * is resolved.
 */
fun parse_Ref_RdDevConfiguration(json: JsonElement, callContext: CallContext): Ref<RdDevConfiguration> {
    return callContext.registry.deserializeRef(json, callContext) { j, c -> parse_RdDevConfiguration(j, c) }
}
