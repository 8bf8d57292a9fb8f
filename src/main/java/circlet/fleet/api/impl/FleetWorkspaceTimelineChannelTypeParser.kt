/*
 * Wraps parse_FleetWorkspaceTimelineChannelType as a function object that takes a JsonElement and
 * a CallContext, so this reader can be passed around as a value wherever one is expected.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.m2.FleetWorkspaceTimelineChannelType
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object FleetWorkspaceTimelineChannelTypeParser : Function2<JsonElement, CallContext, FleetWorkspaceTimelineChannelType> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_FleetWorkspaceTimelineChannelType(json, context)
}
