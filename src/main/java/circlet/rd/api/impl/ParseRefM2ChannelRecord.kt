package circlet.rd.api.impl

import circlet.client.api.M2ChannelRecord
import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import runtime.json.JsonElement

/**
 * The reference is read as its selector; the record is parsed by parse_M2ChannelRecord when the ref
 * is resolved.
 */
fun parse_Ref_M2ChannelRecord(json: JsonElement, callContext: CallContext): Ref<M2ChannelRecord> {
    return callContext.registry.deserializeRef(json, callContext) { j, c -> parse_M2ChannelRecord(j, c) }
}
