/*
 * Writes only the items of a WorkspacesInProjectInitialRecord into a JSON array; no other part of
 * the record is read.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.WorkspacesInProjectInitialRecord
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonArrayBuilderContext

private class JsonifyWorkspacesInProjectInitialRecordArray(private val record: WorkspacesInProjectInitialRecord, private val registry: ExtendableSerializationRegistry) : (JsonArrayBuilderContext) -> Unit {
    override fun invoke(builderContext: JsonArrayBuilderContext) {
        for (item in record.items) {
            // Each item is written into its own pushed context, keeping the record's item order; a
            // record with no items adds no elements.
            builderContext.pushContext().let { itemBuilderContext ->
                itemBuilderContext.value {
                    jsonify_WorkspacesInProjectRecordItem(item, this, registry)
                }
            }
        }
    }
}
