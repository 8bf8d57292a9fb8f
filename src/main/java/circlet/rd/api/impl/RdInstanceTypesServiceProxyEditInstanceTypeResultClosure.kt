/*
 * Sends an editInstanceType call through the proxy's service. Each invoke builds a new JSON object
 * with the id, adds the name only when one is given, and passes no result parser.
 */
package circlet.rd.api.impl

import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdInstanceTypesServiceProxyEditInstanceTypeResultClosure(
    private val proxy: RdInstanceTypesServiceProxy,
    private val id: String,
    private val name: String?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val factory = JsonNodeFactory(false)
        val root = factory.objectNode()
        JsonBuilderContext(root, factory, jsonTreeParser).apply {
            this.put("id", id)
            // A null name leaves the "name" key out rather than writing a JSON null, so the
            // request then holds only "id".
            if (name !== null) {
                this.put("name", name)
            }
        }
        val _params: JsonObject = JsonObjectWrapper(root)
        proxy._service.makeCall("RdInstanceTypesService", "editInstanceType", _params, true)
    }
}
