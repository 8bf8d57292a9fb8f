/*
 * Presents jsonify_FleetCreateWorkspace as a three-argument function that accepts an untyped
 * value, the JSON builder and the registry.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetCreateWorkspace
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object FleetCreateWorkspaceSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // The cast to FleetCreateWorkspace runs first, so a value of any other type throws
        // ClassCastException and nothing is written.
        jsonify_FleetCreateWorkspace(value as FleetCreateWorkspace, __builder, __registry)
    }
}
