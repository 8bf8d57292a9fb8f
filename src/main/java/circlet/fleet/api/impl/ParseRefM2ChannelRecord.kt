/*
 * Wraps parse_M2ChannelRecord in a singleton function object, so it can be passed wherever a
 * (JsonElement, CallContext) -> M2ChannelRecord is expected.
 */
package circlet.fleet.api.impl

import circlet.client.api.M2ChannelRecord
import circlet.platform.api.CallContext
import runtime.json.JsonElement

private object ParseRefM2ChannelRecord : (JsonElement, CallContext) -> M2ChannelRecord {
    override fun invoke(jsonElement: JsonElement, context: CallContext): M2ChannelRecord {
        return parse_M2ChannelRecord(jsonElement, context)
    }
}
