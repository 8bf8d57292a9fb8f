/*
 * Presents jsonify_WorkspacesInProjectInitialRecord as a three-argument function that accepts an
 * untyped value, the JSON builder and the registry.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.WorkspacesInProjectInitialRecord
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object WorkspacesInProjectInitialRecordSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // The cast to WorkspacesInProjectInitialRecord happens before serializing, so a value of
        // another type throws ClassCastException and leaves the builder unchanged.
        jsonify_WorkspacesInProjectInitialRecord(value as WorkspacesInProjectInitialRecord, __builder, __registry)
    }
}
