/*
 * Asks "RdWorkspaceService" for the preview of one workspace, identified by its id. The request
 * payload holds only "workspaceId".
 */
package circlet.rd.api.impl

import circlet.rd.api.RdWorkspacePreview

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWorkspaceServiceProxyGetWorkspacePreviewResultClosure(
    private val proxy: RdWorkspaceServiceProxy,
    private val workspaceId: String,
) : suspend () -> RdWorkspacePreview? {

    override suspend fun invoke(): RdWorkspacePreview? {
        val nodeFactory = JsonNodeFactory(false)
        val rootNode = nodeFactory.objectNode()
        val node = JsonBuilderContext(rootNode, nodeFactory, jsonTreeParser)
        node.put("workspaceId", workspaceId)
        val payload: JsonObject = JsonObjectWrapper(rootNode)
        // Uses makeCall rather than makeCallNotNull, which matches the nullable RdWorkspacePreview
        // return type, so callers must handle a null preview.
        return proxy.__service.makeCall(
            "RdWorkspaceService",
            "getWorkspacePreview",
            payload,
            true,
            null,
            RdWorkspaceServiceProxyGetWorkspacePreviewResultParser()
        )
    }
}
