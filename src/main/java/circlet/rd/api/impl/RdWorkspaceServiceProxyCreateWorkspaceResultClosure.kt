/*
 * Packs a project key and a create-workspace request into one JSON payload, calls createWorkspace
 * remotely, and returns the parsed reference to the new workspace. Each value becomes a nested
 * object written by its own jsonify helper with the service registry. Both fields follow the same
 * sequence: open a context for the key, build a child node, fill it, then hand it to the context's
 * nodeSetter.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectKey
import circlet.platform.api.Ref
import circlet.rd.api.RdCreateWorkspaceRequest
import circlet.rd.api.Rd_Workspace
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWorkspaceServiceProxyCreateWorkspaceResultClosure(
    val proxy: RdWorkspaceServiceProxy,
    val projectKey: ProjectKey,
    val createWorkspace: RdCreateWorkspaceRequest
) : suspend () -> Ref<Rd_Workspace> {
    // Sends the project key and the request as nested objects to RdWorkspaceService.createWorkspace
    override suspend fun invoke(): Ref<Rd_Workspace> {
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        val builder = JsonBuilderContext(rootNode, factory, jsonTreeParser)

        // The child builder reuses the context's factory and mapper, so nested values are made the
        // same way as the root ones.
        val projectKeyContext = builder.putContext("projectKey")
        val projectKeyNode = projectKeyContext.factory.objectNode()
        val projectKeyBuilder = JsonBuilderContext(projectKeyNode, projectKeyContext.factory, projectKeyContext.mapper)
        if (projectKey != null) {
            jsonify_ProjectKey(projectKey, projectKeyBuilder, proxy.__service.registry)
        }
        // Of the lines shown here, only this call links the filled child node to the root under
        // its key.
        projectKeyContext.nodeSetter.invoke(projectKeyNode)

        val requestContext = builder.putContext("createWorkspace")
        val requestNode = requestContext.factory.objectNode()
        val requestBuilder = JsonBuilderContext(requestNode, requestContext.factory, requestContext.mapper)
        if (createWorkspace != null) {
            jsonify_RdCreateWorkspaceRequest(createWorkspace, requestBuilder, proxy.__service.registry)
        }
        requestContext.nodeSetter.invoke(requestNode)

        val payload: JsonObject = JsonObjectWrapper(rootNode)
        val parser = RdWorkspaceServiceProxyCreateWorkspaceResultParser()
        return proxy.__service.makeCallNotNull("RdWorkspaceService", "createWorkspace", payload, true, parser = parser)
    }
}
