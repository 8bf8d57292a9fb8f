/*
 * Presents jsonify_Branch as a three-argument function that accepts an untyped value, a builder
 * and a registry.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetWorkspaceSource.Branch
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.json.JsonBuilderContext

internal object BranchSerializer : Function3<Any, JsonBuilderContext, ExtendableSerializationRegistry, Unit> {

    override fun invoke(value: Any, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
        // The value is cast to Branch first, so passing any other type throws ClassCastException
        // before anything is written.
        jsonify_Branch(value as Branch, __builder, __registry)
    }
}
