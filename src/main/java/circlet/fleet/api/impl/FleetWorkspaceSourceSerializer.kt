/*
 * Presents jsonify_FleetWorkspaceSource as a three-argument function that accepts an untyped
 * value, a builder and a registry.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetWorkspaceSource
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object FleetWorkspaceSourceSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // The cast to FleetWorkspaceSource is done first, so a value of any other type throws
        // ClassCastException before anything is written.
        jsonify_FleetWorkspaceSource(value as FleetWorkspaceSource, __builder, __registry)
    }
}
