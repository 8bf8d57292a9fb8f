/*
 * Sends the toggleConnectionFreeze call of ComputeConnectionsService through the proxy. It first
 * checks the Initial flag against the underlying service. It then builds a JSON object with an
 * "identifier" object and a "freeze" boolean, wraps it as the payload and passes it to makeCall.
 */
package circlet.rd.api.impl

import circlet.platform.client.check
import circlet.rd.api.compute.connections.ComputeConnectionIdentifier
import circlet.rd.api.compute.connections.ComputeConnectionsService
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal suspend fun ComputeConnectionsServiceProxy.toggleConnectionFreezeResult(freeze: Boolean, identifier: ComputeConnectionIdentifier?): Unit {
    // The flag check comes before the payload is built.
    ComputeConnectionsService.Flags.Initial.check(__service)
    val _factory = JsonNodeFactory(false)
    val _root = _factory.objectNode()
    JsonBuilderContext(_root, _factory, jsonTreeParser).apply {
        putContext("identifier").run {
            nodeSetter(factory.objectNode().also { obj ->
                val _objContext = JsonBuilderContext(obj, factory, mapper)
                // When identifier is null, "identifier" is still set, to an empty object; the key
                // is not left out.
                if (identifier != null)
                    jsonify_ComputeConnectionIdentifier(identifier, _objContext, __service.registry)
            })
        }
        // The "freeze" key follows "identifier" in the same root object.
        put("freeze", freeze)
    }
    val _payload: JsonObject = JsonObjectWrapper(_root)
    __service.makeCall("ComputeConnectionsService", "toggleConnectionFreeze", _payload, true)
}
