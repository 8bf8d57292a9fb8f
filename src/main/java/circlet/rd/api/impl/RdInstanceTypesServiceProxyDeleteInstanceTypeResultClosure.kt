/*
 * Sends a deleteInstanceType call to RdInstanceTypesService through the proxy's service. Each
 * invoke builds a new JSON object that holds only the id.
 */
package circlet.rd.api.impl

import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdInstanceTypesServiceProxyDeleteInstanceTypeResultClosure(
    private val proxy: RdInstanceTypesServiceProxy,
    private val id: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val factory = JsonNodeFactory(false)
        val root = factory.objectNode()
        JsonBuilderContext(root, factory, jsonTreeParser).apply {
            this.put("id", id)
        }
        val _params: JsonObject = JsonObjectWrapper(root)
        // No parser is passed and the result is not used, so invoke either completes or throws
        // whatever the call throws.
        proxy._service.makeCall("RdInstanceTypesService", "deleteInstanceType", _params, true)
    }
}
