/*
 * Calls getComputeConnections on ComputeConnectionsService and returns the reply as a Batch of
 * ComputeConnectionDTO. The optional text and batchInfo go into one JSON object, and
 * parse_Batch_ComputeConnectionDTO decodes the whole reply. The flag check comes first.
 */
package circlet.rd.api.impl

import circlet.platform.client.check
import circlet.rd.api.compute.connections.ComputeConnectionDTO
import circlet.rd.api.compute.connections.ComputeConnectionsService

import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.json.JsonObjectWrapper
import runtime.json.jsonObjectNode

internal suspend fun ComputeConnectionsServiceProxy.getComputeConnectionsResult(text: String?, batchInfo: BatchInfo?): Batch<ComputeConnectionDTO> {
    check(ComputeConnectionsService.Flags.Initial, __service)
    // "batchInfo" is always written; "text" only when present
    val _call = jsonObjectNode {
        "batchInfo".putValue {
            value {
                if (batchInfo != null) jsonify_BatchInfo(batchInfo, this, __service.registry)
            }
        }
        text?.let { this.put("text", it) }
    }
    // makeCallNotNull fits the non-null Batch return type, and the lambda receives both the reply
    // value and its parse context.
    return __service.makeCallNotNull("ComputeConnectionsService", "getComputeConnections", JsonObjectWrapper(_call), true) { value, context -> parse_Batch_ComputeConnectionDTO(value, context) }
}
