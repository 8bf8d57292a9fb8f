/*
 * Builds a JSON request from a workspace number and an optional project key, then sends it through
 * the proxy's service as the getByNumberInProject call, returning the workspace reference decoded
 * by the paired parser. Nothing is sent until the closure is invoked, and each invocation builds a
 * fresh payload.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectKey
import circlet.platform.api.Ref
import circlet.rd.api.Rd_Workspace
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWorkspaceServiceProxyGetByNumberInProjectResultClosure(
    private val proxy: RdWorkspaceServiceProxy,
    private val workspaceNumber: Int,
    private val projectKey: ProjectKey?
) : suspend () -> Ref<Rd_Workspace> {

    override suspend fun invoke(): Ref<Rd_Workspace> {
        // Request payload: { "projectKey": {...}, "workspaceNumber": ... }
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        val context = JsonBuilderContext(rootNode, factory, jsonTreeParser)

        // "projectKey" is always written as an object, left empty when the key is null
        val projectKeyContext = context.putContext("projectKey")
        val projectKeyNode = projectKeyContext.factory.objectNode()
        // The key is serialized into its own node through a nested builder, not written straight
        // into the root.
        val projectKeyBuilder = JsonBuilderContext(projectKeyNode, projectKeyContext.factory, projectKeyContext.mapper)
        if (projectKey != null) {
            jsonify_ProjectKey(projectKey, projectKeyBuilder, proxy._service.registry)
        }
        // The node joins the payload only through this setter, after it has been filled; without
        // the call the request would have no "projectKey" field.
        projectKeyContext.nodeSetter.invoke(projectKeyNode)

        context.put("workspaceNumber", workspaceNumber)
        val payload: JsonObject = JsonObjectWrapper(rootNode)

        return proxy._service.makeCall(
            "RdWorkspaceService", "getByNumberInProject", payload, true,
            parser = RdWorkspaceServiceProxyGetByNumberInProjectResultParser()
        )
    }
}
