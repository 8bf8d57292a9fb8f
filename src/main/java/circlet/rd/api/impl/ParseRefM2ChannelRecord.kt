package circlet.rd.api.impl

import circlet.client.api.M2ChannelRecord
import circlet.platform.api.CallContext
import runtime.json.JsonElement

/**
 * The reference is parsed as the full record; nothing is looked up here.
 */
suspend fun parse_Ref_M2ChannelRecord(json: JsonElement, callContext: CallContext): M2ChannelRecord {
    return parse_M2ChannelRecord(json, callContext)
}
