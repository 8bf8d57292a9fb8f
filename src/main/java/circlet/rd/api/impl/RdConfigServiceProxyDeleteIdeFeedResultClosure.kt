/*
 * Sends the RdConfigService deleteIdeFeed call whose JSON payload is a single ideFeedName string
 * field, and returns Unit once the call completes.
 */
package circlet.rd.api.impl

import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyDeleteIdeFeedResultClosure(
    private val proxy: RdConfigServiceProxy,
    private val ideFeedName: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val nodeFactory = JsonNodeFactory(false)
        val rootNode = nodeFactory.objectNode()
        val builder = JsonBuilderContext(rootNode, nodeFactory, jsonTreeParser)
        // The name is written exactly as given; an empty string is sent unchanged, with no check
        // here.
        builder.put("ideFeedName", ideFeedName)
        val payload: JsonObject = JsonObjectWrapper(rootNode)

        proxy.__service.makeCall("RdConfigService", "deleteIdeFeed", payload, canWrap = true)
    }
}
