/*
 * Wraps parse_RunningWorkspacesInRepositoryUpdate as a function object that takes a JsonElement
 * and a CallContext, so this update reader can be passed around as a value.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.RunningWorkspacesInRepositoryUpdate
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object RunningWorkspacesInRepositoryUpdateParser : Function2<JsonElement, CallContext, RunningWorkspacesInRepositoryUpdate> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_RunningWorkspacesInRepositoryUpdate(json, context)
}
