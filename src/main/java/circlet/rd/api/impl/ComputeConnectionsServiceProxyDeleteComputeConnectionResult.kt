/*
 * Calls deleteComputeConnection on ComputeConnectionsService with the identifier wrapped under an
 * "identifier" key.
 */
package circlet.rd.api.impl

import circlet.platform.client.check
import circlet.rd.api.compute.connections.ComputeConnectionIdentifier
import circlet.rd.api.compute.connections.ComputeConnectionsService
import runtime.json.jsonObjectNode

internal suspend fun ComputeConnectionsServiceProxy.deleteComputeConnectionResult(identifier: ComputeConnectionIdentifier?) {
    check(ComputeConnectionsService.Flags.Initial, __service)

    // makeCall is given no result parser, so this function returns nothing to its caller.
    __service.makeCall(
        "ComputeConnectionsService",
        "deleteComputeConnection",
        jsonObjectNode {
            "identifier".putValue {
                value {
                    // The general identifier serializer is used here, so any
                    // ComputeConnectionIdentifier subtype can be passed, not only K8s.
                    if (identifier != null) {
                        jsonify_ComputeConnectionIdentifier(identifier, this, __service.registry)
                    }
                }
            }
        }, true
    )
}
