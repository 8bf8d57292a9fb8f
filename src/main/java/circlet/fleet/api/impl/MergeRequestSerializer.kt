/*
 * Presents jsonify_MergeRequest as a three-argument function that accepts an untyped value, a
 * builder and a registry.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetWorkspaceSource.MergeRequest
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object MergeRequestSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // Casting to MergeRequest comes first, so a value of any other type throws
        // ClassCastException before output begins.
        jsonify_MergeRequest(value as MergeRequest, __builder, __registry)
    }
}
