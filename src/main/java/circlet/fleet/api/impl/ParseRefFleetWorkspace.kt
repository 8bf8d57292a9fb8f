/*
 * Wraps parse_Fleet_Workspace in a singleton function object, so it can be passed wherever a
 * (JsonElement, CallContext) -> Fleet_Workspace is expected.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.Fleet_Workspace
import circlet.platform.api.CallContext
import runtime.json.JsonElement

private object ParseRefFleetWorkspace : (JsonElement, CallContext) -> Fleet_Workspace {
    override fun invoke(jsonElement: JsonElement, context: CallContext): Fleet_Workspace {
        return parse_Fleet_Workspace(jsonElement, context)
    }
}
