/*
 * Turns a list of workspace ids into a JSON array under one key, calls canOpenInIde remotely, and
 * returns the list of strings that the result parser extracts from the reply.
 */
package circlet.rd.api.impl

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonArrayBuilderContext
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWorkspaceServiceProxyCanOpenInIdeResultClosure(
    val proxy: RdWorkspaceServiceProxy,
    val workspaceIds: List<String>
) : suspend () -> List<String> {
    // Sends {"workspaceIds": [...]} to RdWorkspaceService.canOpenInIde and parses the answer
    override suspend fun invoke(): List<String> {
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        val builder = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        // The array is created and attached to the root before it is filled. Jackson nodes are
        // mutable, so items pushed afterwards still appear in the payload.
        val arrayNode = builder.__factory.arrayNode()
        builder.__node.set<JsonNode>("workspaceIds", arrayNode)
        val arrayBuilder = JsonArrayBuilderContext(arrayNode, builder.__factory, builder.__mapper)
        // Input order is kept and an empty list yields an empty array. For example, ["a","b"]
        // gives {"workspaceIds":["a","b"]}.
        workspaceIds.forEach { arrayBuilder.push(it) }
        val payload: JsonObject = JsonObjectWrapper(rootNode)
        val parser = RdWorkspaceServiceProxyCanOpenInIdeResultParser()
        return proxy.__service.makeCallNotNull("RdWorkspaceService", "canOpenInIde", payload, true, parser = parser)
    }
}
