/*
 * Wraps a canDownloadIdeLogs remote call for one workspace in a suspend closure. The id becomes a
 * single-field JSON object, makeCallNotNull sends it to the service, and a dedicated result parser
 * decodes the reply into the Boolean the closure returns.
 */
package circlet.rd.api.impl

import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWorkspaceServiceProxyCanDownloadIdeLogsResultClosure(
    val proxy: RdWorkspaceServiceProxy,
    val workspaceId: String
) : suspend () -> Boolean {
    // Sends {"workspaceId": ...} to RdWorkspaceService.canDownloadIdeLogs and parses the answer
    override suspend fun invoke(): Boolean {
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        val builder = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        builder.put("workspaceId", workspaceId)
        val payload: JsonObject = JsonObjectWrapper(rootNode)
        // A new parser is created on each invocation, and the value it produces is returned
        // unchanged.
        val parser = RdWorkspaceServiceProxyCanDownloadIdeLogsResultParser()
        return proxy.__service.makeCallNotNull("RdWorkspaceService", "canDownloadIdeLogs", payload, true, parser = parser)
    }
}
