/*
 * Packages a workspace tid as a single-field JSON object and hands it to the remote
 * deleteWorkspace method inside a suspend closure. No parser is passed, so nothing from the reply
 * is returned.
 */
package circlet.rd.api.impl

import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWorkspaceServiceProxyDeleteWorkspaceResultClosure(
    val proxy: RdWorkspaceServiceProxy,
    val workspaceTid: String
) : suspend () -> Unit {
    // Sends {"workspaceTid": ...} to RdWorkspaceService.deleteWorkspace
    override suspend fun invoke() {
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        val builder = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        builder.put("workspaceTid", workspaceTid)
        val payload: JsonObject = JsonObjectWrapper(rootNode)
        // Unlike the closures that return a value, this one uses makeCall rather than
        // makeCallNotNull.
        proxy.__service.makeCall("RdWorkspaceService", "deleteWorkspace", payload, true)
    }
}
