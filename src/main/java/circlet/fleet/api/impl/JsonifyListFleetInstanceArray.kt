/*
 * Writes a FleetInstance list into a JSON array through a function object that is called with the
 * array's builder context.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetInstance
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonArrayBuilderContext

private class JsonifyListFleetInstanceArray(private val list: List<FleetInstance>, private val registry: ExtendableSerializationRegistry) : (JsonArrayBuilderContext) -> Unit {
    override fun invoke(builderContext: JsonArrayBuilderContext) {
        for (item in list) {
            // Each item gets its own pushed context, giving one element per entry in list order;
            // an empty list adds none.
            builderContext.pushContext().let { itemBuilderContext ->
                itemBuilderContext.value {
                    jsonify_FleetInstance(item, this, registry)
                }
            }
        }
    }
}
