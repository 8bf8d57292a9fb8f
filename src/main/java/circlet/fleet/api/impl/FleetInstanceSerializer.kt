/*
 * Presents jsonify_FleetInstance as a three-argument function that accepts an untyped value, the
 * JSON builder and the registry.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetInstance
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object FleetInstanceSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // Casting to FleetInstance comes first, so a value of the wrong type throws
        // ClassCastException and the builder is left untouched.
        jsonify_FleetInstance(value as FleetInstance, __builder, __registry)
    }
}
