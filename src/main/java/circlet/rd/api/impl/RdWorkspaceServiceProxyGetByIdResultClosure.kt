package circlet.rd.api.impl

import circlet.platform.api.Ref
import circlet.rd.api.Rd_Workspace
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

/**
 * Each invocation rebuilds the request from the captured id, so the closure can be invoked
 * repeatedly to reissue the call.
 */
internal class RdWorkspaceServiceProxyGetByIdResultClosure(
    private val proxy: RdWorkspaceServiceProxy,
    private val id: String
) : suspend () -> Ref<Rd_Workspace> {

    override suspend fun invoke(): Ref<Rd_Workspace> {
        // Request payload: { "id": ... }
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        val context = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        context.put("id", id)
        val payload: JsonObject = JsonObjectWrapper(rootNode)

        // The string names must match the server-side service and method; decoding of the returned
        // workspace is delegated to the paired parser.
        return proxy._service.makeCall(
            "RdWorkspaceService", "getById", payload, true,
            parser = RdWorkspaceServiceProxyGetByIdResultParser()
        )
    }
}
