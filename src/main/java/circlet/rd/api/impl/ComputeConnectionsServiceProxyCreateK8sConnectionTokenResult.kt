/*
 * Calls createK8sConnectionToken on ComputeConnectionsService with a K8s connection identifier
 * wrapped under an "identifier" key. The JSON reply is parsed into a K8sConnectionToken. The flag
 * check runs before the call is built.
 */
package circlet.rd.api.impl

import circlet.platform.client.check
import circlet.rd.api.compute.connections.ComputeConnectionIdentifier
import circlet.rd.api.compute.connections.ComputeConnectionsService
import circlet.rd.api.compute.connections.K8sConnectionToken
import runtime.json.jsonObjectNode

internal suspend fun ComputeConnectionsServiceProxy.createK8sConnectionTokenResult(identifier: ComputeConnectionIdentifier.K8s?): K8sConnectionToken {
    check(ComputeConnectionsService.Flags.Initial, __service)

    return __service.makeCallNotNull(
        "ComputeConnectionsService",
        "createK8sConnectionToken",
        jsonObjectNode {
            "identifier".putValue {
                value {
                    // The K8s-specific serializer writes into the current builder only when an
                    // identifier was passed.
                    if (identifier != null) {
                        jsonify_K8s(identifier, this, __service.registry)
                    }
                }
            }
        }, true
    ) { json, context ->
        parse_K8sConnectionToken(
            json,
            context
        )
    }
}
