/*
 * Presents jsonify_WorkspaceVcsData as a three-argument function that accepts an untyped value, a
 * builder and a registry.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.Fleet_Workspace.WorkspaceVcsData
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object WorkspaceVcsDataSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // The value is cast to WorkspaceVcsData first, so passing any other type throws
        // ClassCastException and nothing reaches the builder.
        jsonify_WorkspaceVcsData(value as WorkspaceVcsData, __builder, __registry)
    }
}
