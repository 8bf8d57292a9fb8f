/*
 * Wraps parse_Fleet_Workspace as a function object that takes a JsonElement and a CallContext, so
 * a Fleet_Workspace reader can be passed as a value.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.Fleet_Workspace
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object Fleet_WorkspaceParser : Function2<JsonElement, CallContext, Fleet_Workspace> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_Fleet_Workspace(json, context)
}
