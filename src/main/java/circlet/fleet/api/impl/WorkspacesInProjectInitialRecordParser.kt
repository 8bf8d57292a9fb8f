/*
 * Wraps parse_WorkspacesInProjectInitialRecord as a function object that takes a JsonElement and a
 * CallContext, so this initial-record reader can be passed as a value wherever one is expected.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.WorkspacesInProjectInitialRecord
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object WorkspacesInProjectInitialRecordParser : Function2<JsonElement, CallContext, WorkspacesInProjectInitialRecord> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_WorkspacesInProjectInitialRecord(json, context)
}
