/*
 * Calls getComputeConnection on ComputeConnectionsService through the proxy's __service and
 * returns the reply as a ComputeConnectionDetailsDTO. The request is serialized into a JSON object
 * under the "request" key, and the reply is decoded by parse_ComputeConnectionDetailsDTO. The flag
 * check runs before any JSON is built.
 */
package circlet.rd.api.impl

import circlet.platform.client.check
import circlet.rd.api.compute.connections.ComputeConnectionDetailsDTO
import circlet.rd.api.compute.connections.ComputeConnectionsService
import circlet.rd.api.compute.connections.GetComputeConnectionRequest

import runtime.json.JsonObjectWrapper
import runtime.json.jsonObjectNode

internal suspend fun ComputeConnectionsServiceProxy.getComputeConnectionResult(request: GetComputeConnectionRequest?): ComputeConnectionDetailsDTO {
    check(ComputeConnectionsService.Flags.Initial, __service)
    // "request" is always written; it stays an empty object when no request is given
    val _call = jsonObjectNode {
        "request".putValue {
            value {
                // The serializer writes into this value builder and gets the service registry to
                // use while doing so.
                if (request != null) jsonify_GetComputeConnectionRequest(request, this, __service.registry)
            }
        }
    }
    // The service and method names are plain strings, so the compiler does not catch a mismatch
    // with the remote side.
    return __service.makeCallNotNull("ComputeConnectionsService", "getComputeConnection", JsonObjectWrapper(_call), true) { value, context -> parse_ComputeConnectionDetailsDTO(value, context) }
}
