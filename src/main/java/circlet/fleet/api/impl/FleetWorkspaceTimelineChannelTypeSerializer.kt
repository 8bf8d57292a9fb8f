/*
 * Presents jsonify_FleetWorkspaceTimelineChannelType as a three-argument function that accepts an
 * untyped value, the JSON builder and the registry.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.m2.FleetWorkspaceTimelineChannelType
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object FleetWorkspaceTimelineChannelTypeSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // The value is cast to FleetWorkspaceTimelineChannelType before serialization, so a value
        // of another type throws ClassCastException and nothing reaches the builder.
        jsonify_FleetWorkspaceTimelineChannelType(value as FleetWorkspaceTimelineChannelType, __builder, __registry)
    }
}
