/*
 * Presents jsonify_WorkspacesInProjectRecordItem as a three-argument function that accepts an
 * untyped value, the JSON builder and the registry.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.WorkspacesInProjectRecordItem
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object WorkspacesInProjectRecordItemSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // Casting to WorkspacesInProjectRecordItem comes first, so passing a value of any other
        // type throws ClassCastException before anything is written to the builder.
        jsonify_WorkspacesInProjectRecordItem(value as WorkspacesInProjectRecordItem, __builder, __registry)
    }
}
