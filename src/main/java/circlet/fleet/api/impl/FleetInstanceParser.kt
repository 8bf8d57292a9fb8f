/*
 * Wraps parse_FleetInstance as a function object that takes a JsonElement and a CallContext, so it
 * can be handed around as a reader value.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetInstance
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object FleetInstanceParser : Function2<JsonElement, CallContext, FleetInstance> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_FleetInstance(json, context)
}
