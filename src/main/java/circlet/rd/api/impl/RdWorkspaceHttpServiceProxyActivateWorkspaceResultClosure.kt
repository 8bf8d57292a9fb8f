/*
 * Serializes an optional workspace identifier into a JSON request and sends it as the
 * activateWorkspace call of RdWorkspaceHttpService, returning nothing. The proxy provides both the
 * serialization registry and the call transport. The closure holds its arguments until it is
 * invoked, and the payload is rebuilt on each invocation.
 */
package circlet.rd.api.impl

import circlet.rd.api.WorkspaceIdentifier

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWorkspaceHttpServiceProxyActivateWorkspaceResultClosure(
    private val proxy: RdWorkspaceHttpServiceProxy,
    private val workspace: WorkspaceIdentifier?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Payload shape: { "workspace": { ... } }
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        val builder = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        val workspaceContext = builder.putContext("workspace")
        val workspaceNode = workspaceContext.factory.objectNode()
        val workspaceBuilder = JsonBuilderContext(workspaceNode, workspaceContext.factory, workspaceContext.mapper)
        workspace?.let {
            jsonify_WorkspaceIdentifier(it, workspaceBuilder, proxy.__service.registry)
        }
        // This runs even when workspace is null, so the key is attached with an empty object
        // rather than left out.
        workspaceContext.nodeSetter(workspaceNode)
        val payload: JsonObject = JsonObjectWrapper(rootNode)
        // No result callback is passed here, unlike the two sibling closures, which each pass a
        // parser.
        proxy.__service.makeCall(
            serviceClassName = "RdWorkspaceHttpService",
            methodName = "activateWorkspace",
            payload = payload,
            canWrap = true
        )
    }
}
