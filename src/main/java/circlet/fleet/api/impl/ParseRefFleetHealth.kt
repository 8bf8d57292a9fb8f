/*
 * Wraps parse_FleetHealth in a singleton function object, so it can be passed wherever a
 * (JsonElement, CallContext) -> FleetHealth is expected.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetHealth
import circlet.platform.api.CallContext
import runtime.json.JsonElement

private object ParseRefFleetHealth : (JsonElement, CallContext) -> FleetHealth {
    override fun invoke(jsonElement: JsonElement, context: CallContext): FleetHealth {
        return parse_FleetHealth(jsonElement, context)
    }
}
