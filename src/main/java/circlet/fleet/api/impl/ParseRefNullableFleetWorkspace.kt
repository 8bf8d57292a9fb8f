/*
 * Makes the same parse_Fleet_Workspace call as ParseRefFleetWorkspace and likewise declares a
 * non-null Fleet_Workspace as its result type.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.Fleet_Workspace
import circlet.platform.api.CallContext
import runtime.json.JsonElement

private object ParseRefNullableFleetWorkspace : (JsonElement, CallContext) -> Fleet_Workspace {
    override fun invoke(jsonElement: JsonElement, context: CallContext): Fleet_Workspace {
        return parse_Fleet_Workspace(jsonElement, context)
    }
}
