/*
 * Presents jsonify_M2ChannelFleetWorkspaceTimelineInfo as a three-argument function that accepts
 * an untyped value, the JSON builder and the registry.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.m2.M2ChannelFleetWorkspaceTimelineInfo
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object M2ChannelFleetWorkspaceTimelineInfoSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // The value is cast to M2ChannelFleetWorkspaceTimelineInfo before anything is written, so
        // passing another type throws ClassCastException and leaves the builder unchanged.
        jsonify_M2ChannelFleetWorkspaceTimelineInfo(value as M2ChannelFleetWorkspaceTimelineInfo, __builder, __registry)
    }
}
