/*
 * Wraps parse_FleetHealth as a function object that takes a JsonElement and a CallContext, so it
 * can be stored or passed where a reader is expected.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetHealth
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object FleetHealthParser : Function2<JsonElement, CallContext, FleetHealth> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_FleetHealth(json, context)
}
