/*
 * Wraps parse_Branch as a function object that takes a JsonElement and a CallContext, so it can be
 * passed where such a reader is expected.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetWorkspaceSource.Branch
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object BranchParser : Function2<JsonElement, CallContext, Branch> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_Branch(json, context)
}
