/*
 * Fetches the compute connections of instance types as a non-null list. The call takes no
 * arguments, so each invoke sends an empty JSON object and decodes the reply with
 * RdInstanceTypesServiceProxyGetComputeConnectionsResultParser.
 */
package circlet.rd.api.impl

import circlet.rd.api.spaceport.RdInstanceTypeComputeConnectionDTO
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdInstanceTypesServiceProxyGetComputeConnectionsResultClosure(
    private val proxy: RdInstanceTypesServiceProxy
) : suspend () -> List<RdInstanceTypeComputeConnectionDTO> {
    override suspend fun invoke(): List<RdInstanceTypeComputeConnectionDTO> {
        val factory = JsonNodeFactory(false)
        val root = factory.objectNode()
        // The context gets no fields, so root stays an empty object, and it is still wrapped and
        // sent as the params.
        JsonBuilderContext(root, factory, jsonTreeParser)
        val _params: JsonObject = JsonObjectWrapper(root)
        return proxy._service.makeCallNotNull("RdInstanceTypesService", "getComputeConnections", _params, true,
                parser = RdInstanceTypesServiceProxyGetComputeConnectionsResultParser())
    }
}
