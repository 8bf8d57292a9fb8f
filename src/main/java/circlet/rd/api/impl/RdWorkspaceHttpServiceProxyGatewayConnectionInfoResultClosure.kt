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
        val `payload-target` = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        val `workspace-wrapper` = `payload-target`.putContext("workspace")
        val workspaceNode = `workspace-wrapper`.factory.objectNode()
        val `workspace-wrapper-target` = JsonBuilderContext(workspaceNode, `workspace-wrapper`.factory, `workspace-wrapper`.mapper)
        // A null workspace still yields an empty "workspace" object, while a null version drops
        // the "version" key entirely.
        workspace?.let {
            jsonify_WorkspaceIdentifier(it, `workspace-wrapper-target`, proxy.__service.registry)
        }
        // Set "workspace" before putting "version", so the root keeps the order shown in the
        // payload shape.
        `workspace-wrapper`.nodeSetter(workspaceNode)
        version?.let {
            `payload-target`.put("version", it)
        }
        val `payload`: JsonObject = JsonObjectWrapper(rootNode)
        // isActivate is true here as in the other calls, and the callback turns the response into
        // the declared return type.
        return proxy.__service.makeCall(
            serviceClassName = "RdWorkspaceHttpService",
            methodName = "gatewayConnectionInfo",
            payload = `payload`,
            isActivate = true,
            callback = RdWorkspaceHttpServiceProxyGatewayConnectionInfoResultParser()
        )
    }
}
