/*
 * Presents jsonify_FleetHealth as a three-argument function that accepts an untyped value, a
 * builder and a registry.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetHealth
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object FleetHealthSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // The value must be a FleetHealth; any other type fails the cast with ClassCastException
        // before output begins.
        jsonify_FleetHealth(value as FleetHealth, __builder, __registry)
    }
}
