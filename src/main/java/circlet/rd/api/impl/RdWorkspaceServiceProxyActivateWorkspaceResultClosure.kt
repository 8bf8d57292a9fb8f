/*
 * Builds a JSON object with a single workspace id field and passes it to the remote
 * activateWorkspace method from a suspend closure that returns Unit. No parser is given, so no
 * part of the reply is read back.
 */
package circlet.rd.api.impl

import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWorkspaceServiceProxyActivateWorkspaceResultClosure(
    val proxy: RdWorkspaceServiceProxy,
    val workspaceId: String
) : suspend () -> Unit {
    // Sends {"workspaceId": ...} to RdWorkspaceService.activateWorkspace
    override suspend fun invoke() {
        // A fresh factory and root node are made on each invocation, so repeated calls never share
        // payload state.
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        val builder = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        builder.put("workspaceId", workspaceId)
        val payload: JsonObject = JsonObjectWrapper(rootNode)
        proxy.__service.makeCall("RdWorkspaceService", "activateWorkspace", payload, true)
    }
}
