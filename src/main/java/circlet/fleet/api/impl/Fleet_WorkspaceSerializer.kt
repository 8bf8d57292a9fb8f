/*
 * Presents jsonify_Fleet_Workspace as a three-argument function that accepts an untyped value, a
 * builder and a registry.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.Fleet_Workspace
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object Fleet_WorkspaceSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // The cast to Fleet_Workspace happens first, so passing any other type throws
        // ClassCastException before output starts.
        jsonify_Fleet_Workspace(value as Fleet_Workspace, __builder, __registry)
    }
}
