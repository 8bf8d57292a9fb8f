/*
 * Wraps parse_FleetCreateWorkspace as a function object that takes a JsonElement and a
 * CallContext, so a FleetCreateWorkspace reader can be passed around as a value.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetCreateWorkspace
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object FleetCreateWorkspaceParser : Function2<JsonElement, CallContext, FleetCreateWorkspace> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_FleetCreateWorkspace(json, context)
}
