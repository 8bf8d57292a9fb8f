/*
 * Calls createComputeConnection on ComputeConnectionsService through the proxy's __service. The
 * request is wrapped under a "request" key in a JSON object, and the reply is parsed into a
 * ComputeConnectionIdentifier. The Flags.Initial check runs before the call is sent.
 */
package circlet.rd.api.impl

import circlet.platform.client.check
import circlet.rd.api.compute.connections.ComputeConnectionIdentifier
import circlet.rd.api.compute.connections.ComputeConnectionsService
import circlet.rd.api.compute.connections.CreateComputeConnectionRequest
import runtime.json.jsonObjectNode

internal suspend fun ComputeConnectionsServiceProxy.createComputeConnectionResult(request: CreateComputeConnectionRequest?): ComputeConnectionIdentifier {
    check(ComputeConnectionsService.Flags.Initial, __service)

    // The trailing lambda turns the response JSON into the identifier using the call context.
    return __service.makeCallNotNull(
        "ComputeConnectionsService",
        "createComputeConnection",
        jsonObjectNode {
            "request".putValue {
                value {
                    // When request is null, no jsonify call is made for it. Otherwise the
                    // serializer writes into this same builder using the service registry.
                    if (request != null) {
                        jsonify_CreateComputeConnectionRequest(
                            request,
                            this,
                            __service.registry
                        )
                    }
                }
            }
        }, true
    ) { json, context ->
        parse_ComputeConnectionIdentifier(
            json,
            context
        )
    }
}
