/*
 * Wraps parse_M2ChannelFleetWorkspaceTimelineInfo as a function object that takes a JsonElement
 * and a CallContext, so this reader can be stored or passed as a value.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.m2.M2ChannelFleetWorkspaceTimelineInfo
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object M2ChannelFleetWorkspaceTimelineInfoParser : Function2<JsonElement, CallContext, M2ChannelFleetWorkspaceTimelineInfo> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_M2ChannelFleetWorkspaceTimelineInfo(json, context)
}
