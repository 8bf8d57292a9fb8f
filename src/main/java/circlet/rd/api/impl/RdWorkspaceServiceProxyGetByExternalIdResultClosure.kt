package circlet.rd.api.impl

import circlet.platform.api.Ref
import circlet.rd.api.Rd_Workspace
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

/**
 * Each invocation builds a fresh request from the captured externalId, so the closure can be
 * invoked again to repeat the same call.
 */
internal class RdWorkspaceServiceProxyGetByExternalIdResultClosure(
    private val proxy: RdWorkspaceServiceProxy,
    private val externalId: String
) : suspend () -> Ref<Rd_Workspace> {

    override suspend fun invoke(): Ref<Rd_Workspace> {
        // Request payload: { "externalId": ... }
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        val context = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        context.put("externalId", externalId)
        val payload: JsonObject = JsonObjectWrapper(rootNode)

        // Service and method names are passed as strings and must match the server's registered
        // names; the result is parsed by the paired parser.
        return proxy._service.makeCall(
            "RdWorkspaceService", "getByExternalId", payload, true,
            parser = RdWorkspaceServiceProxyGetByExternalIdResultParser()
        )
    }
}
