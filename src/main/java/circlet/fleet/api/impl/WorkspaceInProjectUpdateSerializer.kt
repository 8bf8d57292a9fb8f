/*
 * Presents jsonify_WorkspaceInProjectUpdate as a three-argument function that accepts an untyped
 * value, the JSON builder and the registry.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.WorkspaceInProjectUpdate
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object WorkspaceInProjectUpdateSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // Casting to WorkspaceInProjectUpdate happens before serialization, so a value of any
        // other type throws ClassCastException before anything is written.
        jsonify_WorkspaceInProjectUpdate(value as WorkspaceInProjectUpdate, __builder, __registry)
    }
}
