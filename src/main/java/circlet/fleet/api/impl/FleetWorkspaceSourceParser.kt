/*
 * Wraps parse_FleetWorkspaceSource as a function object that takes a JsonElement and a
 * CallContext, so a FleetWorkspaceSource reader can be passed wherever such a function is
 * expected.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetWorkspaceSource
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object FleetWorkspaceSourceParser : Function2<JsonElement, CallContext, FleetWorkspaceSource> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_FleetWorkspaceSource(json, context)
}
