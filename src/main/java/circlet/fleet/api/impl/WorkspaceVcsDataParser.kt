/*
 * Wraps parse_WorkspaceVcsData as a function object that takes a JsonElement and a CallContext, so
 * a WorkspaceVcsData reader can be passed around as a value.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.Fleet_Workspace.WorkspaceVcsData
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object WorkspaceVcsDataParser : Function2<JsonElement, CallContext, WorkspaceVcsData> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_WorkspaceVcsData(json, context)
}
