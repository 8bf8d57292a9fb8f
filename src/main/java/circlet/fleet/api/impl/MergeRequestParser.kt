/*
 * Wraps parse_MergeRequest as a function object that takes a JsonElement and a CallContext, so a
 * MergeRequest reader can be passed where such a function is expected.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetWorkspaceSource.MergeRequest
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object MergeRequestParser : Function2<JsonElement, CallContext, MergeRequest> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_MergeRequest(json, context)
}
