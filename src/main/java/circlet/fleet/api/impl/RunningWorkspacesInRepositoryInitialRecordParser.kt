/*
 * Wraps parse_RunningWorkspacesInRepositoryInitialRecord as a function object that takes a
 * JsonElement and a CallContext, so this record reader can be passed around as a value wherever
 * one is expected.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.RunningWorkspacesInRepositoryInitialRecord
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object RunningWorkspacesInRepositoryInitialRecordParser : Function2<JsonElement, CallContext, RunningWorkspacesInRepositoryInitialRecord> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_RunningWorkspacesInRepositoryInitialRecord(json, context)
}
