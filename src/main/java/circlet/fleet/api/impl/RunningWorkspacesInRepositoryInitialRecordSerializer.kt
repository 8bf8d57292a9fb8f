/*
 * Presents jsonify_RunningWorkspacesInRepositoryInitialRecord as a three-argument function that
 * accepts an untyped value, the JSON builder and the registry it passes through.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.RunningWorkspacesInRepositoryInitialRecord
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object RunningWorkspacesInRepositoryInitialRecordSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // The value is cast to RunningWorkspacesInRepositoryInitialRecord before serializing, so a
        // value of any other type throws ClassCastException and nothing is added to the builder.
        jsonify_RunningWorkspacesInRepositoryInitialRecord(value as RunningWorkspacesInRepositoryInitialRecord, __builder, __registry)
    }
}
