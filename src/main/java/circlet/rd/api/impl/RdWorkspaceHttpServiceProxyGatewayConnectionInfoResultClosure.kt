/*
 * Builds the gatewayConnectionInfo request from an optional workspace identifier and an optional
 * version string. It sends the request through the proxy's service and returns the connection info
 * decoded by a result parser. The workspace object is filled in its own nested builder context and
 * attached to the root. The version is then added at the top level.
 */
package circlet.rd.api.impl

import circlet.rd.api.RdGatewayConnectionInfo
import circlet.rd.api.WorkspaceIdentifier

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

/**
 * Suspending closure that sends gatewayConnectionInfo and returns the decoded
 * RdGatewayConnectionInfo through the parser callback.
 */
internal class RdWorkspaceHttpServiceProxyGatewayConnectionInfoResultClosure(
    private val proxy: RdWorkspaceHttpServiceProxy,
    private val version: String?,
    private val workspace: WorkspaceIdentifier?,
) : suspend () -> RdGatewayConnectionInfo {
    override suspend fun invoke(): RdGatewayConnectionInfo {
        // Payload shape: { "workspace": { ... }, "version": "..." }
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        val builder = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        val workspaceContext = builder.putContext("workspace")
        val workspaceNode = workspaceContext.factory.objectNode()
        // The nested builder reuses the child context's factory and mapper, so the identifier is
        // written with the same node types as the root.
        val workspaceBuilder = JsonBuilderContext(workspaceNode, workspaceContext.factory, workspaceContext.mapper)
        workspace?.let {
            jsonify_WorkspaceIdentifier(it, workspaceBuilder, proxy.__service.registry)
        }
        // This is attached even when workspace is null, which leaves an empty object, whereas a
        // null version is omitted entirely.
        workspaceContext.nodeSetter(workspaceNode)
        version?.let {
            builder.put("version", it)
        }
        val payload: JsonObject = JsonObjectWrapper(rootNode)
        return proxy.__service.makeCall(
            serviceClassName = "RdWorkspaceHttpService",
            methodName = "gatewayConnectionInfo",
            payload = payload,
            isActivate = true,
            callback = RdWorkspaceHttpServiceProxyGatewayConnectionInfoResultParser()
        )
    }
}
