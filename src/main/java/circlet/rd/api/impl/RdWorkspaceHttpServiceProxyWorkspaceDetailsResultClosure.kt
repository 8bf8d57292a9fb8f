/*
 * Sends the workspaceDetails call of RdWorkspaceHttpService with an optional workspace identifier
 * and returns the workspace decoded by a fresh result parser. The request body is assembled as a
 * Jackson tree: a root object, a child context under the workspace key, and a separate builder
 * that fills that child through the proxy's registry. The tree is then wrapped as the payload.
 */
package circlet.rd.api.impl

import circlet.rd.api.RdWorkspaceWithoutRefs
import circlet.rd.api.WorkspaceIdentifier

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

/**
 * Suspending closure that sends workspaceDetails and returns an RdWorkspaceWithoutRefs decoded by
 * its parser callback.
 */
internal class RdWorkspaceHttpServiceProxyWorkspaceDetailsResultClosure(
    private val proxy: RdWorkspaceHttpServiceProxy,
    private val workspace: WorkspaceIdentifier?,
) : suspend () -> RdWorkspaceWithoutRefs {
    override suspend fun invoke(): RdWorkspaceWithoutRefs {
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
        // With a null workspace, this still stores an empty object under the key.
        workspaceContext.nodeSetter(workspaceNode)
        val payload: JsonObject = JsonObjectWrapper(rootNode)
        return proxy.__service.makeCall(
            serviceClassName = "RdWorkspaceHttpService",
            methodName = "workspaceDetails",
            payload = payload,
            isActivate = true,
            callback = RdWorkspaceHttpServiceProxyWorkspaceDetailsResultParser()
        )
    }
}
