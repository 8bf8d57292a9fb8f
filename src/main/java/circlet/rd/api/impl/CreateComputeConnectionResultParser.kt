/*
 * Turns a JSON element into a ComputeConnectionIdentifier for a call context by delegating to
 * parse_ComputeConnectionIdentifier; instances hold no state.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.rd.api.compute.connections.ComputeConnectionIdentifier
import runtime.json.JsonElement

@Suppress("RemoveEmptyPrimaryConstructor", "ClassName")
internal class CreateComputeConnectionResultParser() {
    suspend operator fun invoke(json : JsonElement, context : CallContext) : ComputeConnectionIdentifier {
        return parse_ComputeConnectionIdentifier(json, context)
    }
}
