/*
 * Wraps parse_WorkspaceInProjectUpdate as a function object that takes a JsonElement and a
 * CallContext, so this reader can be passed where such a function is expected.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.WorkspaceInProjectUpdate
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object WorkspaceInProjectUpdateParser : Function2<JsonElement, CallContext, WorkspaceInProjectUpdate> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_WorkspaceInProjectUpdate(json, context)
}
