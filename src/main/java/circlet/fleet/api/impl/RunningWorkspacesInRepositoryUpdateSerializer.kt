/*
 * Presents jsonify_RunningWorkspacesInRepositoryUpdate as a three-argument function that accepts
 * an untyped value, a builder and a registry.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.RunningWorkspacesInRepositoryUpdate
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object RunningWorkspacesInRepositoryUpdateSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // The cast to RunningWorkspacesInRepositoryUpdate is done first, so a value of the wrong
        // type throws ClassCastException and the builder is left untouched.
        jsonify_RunningWorkspacesInRepositoryUpdate(value as RunningWorkspacesInRepositoryUpdate, __builder, __registry)
    }
}
