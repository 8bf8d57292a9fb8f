/*
 * Reads a workspace state, with an optional message, from a reply object.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.rd.api.WorkspaceStateWithMessage
import runtime.json.JsonElement
import runtime.json.asObject
import runtime.json.asValue
import runtime.json.get
import runtime.json.stringValue

/**
 * state is required and parsed by parse_RdWorkspaceState; a missing message becomes null rather
 * than an empty string.
 */
fun parse_WorkspaceStateWithMessage(json: JsonElement, context: CallContext): WorkspaceStateWithMessage {
    return WorkspaceStateWithMessage(
        state = parse_RdWorkspaceState(json.asObject().get("state")!!, context),
        message = json.asObject().get("message")?.asValue()?.stringValue()
    )
}
