/*
 * Sends the updateComputeConnection call of ComputeConnectionsService through the proxy. It first
 * checks the Initial flag against the underlying service. It then serializes the request under a
 * single "request" key, wraps the root as the payload and passes it to makeCall.
 */
package circlet.rd.api.impl

import circlet.platform.client.check
import circlet.rd.api.compute.connections.ComputeConnectionsService
import circlet.rd.api.compute.connections.UpdateComputeConnectionRequest
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal suspend fun ComputeConnectionsServiceProxy.updateComputeConnectionResult(request: UpdateComputeConnectionRequest?): Unit {
    ComputeConnectionsService.Flags.Initial.check(__service)
    val _factory = JsonNodeFactory(false)
    val _root = _factory.objectNode()
    JsonBuilderContext(_root, _factory, jsonTreeParser).apply {
        putContext("request").run {
            nodeSetter(factory.objectNode().also { obj ->
                val _objContext = JsonBuilderContext(obj, factory, mapper)
                // When request is null, the payload is {"request": {}}; the key is not left out.
                if (request != null)
                    jsonify_UpdateComputeConnectionRequest(request, _objContext, __service.registry)
            })
        }
    }
    val _payload: JsonObject = JsonObjectWrapper(_root)
    // The service and method names must match the server's routing strings exactly.
    __service.makeCall("ComputeConnectionsService", "updateComputeConnection", _payload, true)
}
