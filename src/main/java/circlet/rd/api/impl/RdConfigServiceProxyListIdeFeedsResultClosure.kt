/*
 * Asks RdConfigService for its IDE feeds through the receiver's _service and returns the list
 * decoded by the paired parser. The request sends an empty JSON object, since listIdeFeeds takes
 * no arguments.
 */
package circlet.rd.api.impl

import circlet.rd.api.IdeFeed

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyListIdeFeedsResultClosure(
    private val receiver: RdConfigServiceProxy
) : suspend () -> List<IdeFeed> {
    override suspend fun invoke(): List<IdeFeed> {
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        // The context gets no puts, so the request body is an empty object.
        JsonBuilderContext(rootNode, factory, jsonTreeParser)
        val payload: JsonObject = JsonObjectWrapper(rootNode)
        return receiver._service.makeCallNotNull("RdConfigService", "listIdeFeeds", payload, true,
            parser = RdConfigServiceProxyListIdeFeedsResultParser())
    }
}
