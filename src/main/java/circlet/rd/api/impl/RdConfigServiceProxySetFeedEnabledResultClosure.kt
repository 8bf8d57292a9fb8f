/*
 * Sends ideFeedName and enabled as one JSON object in the setFeedEnabled call of RdConfigService
 * and returns nothing, so no result parser is paired with it.
 */
package circlet.rd.api.impl

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxySetFeedEnabledResultClosure(
    private val receiver: RdConfigServiceProxy,
    private val ideFeedName: String,
    private val enabled: Boolean
) : suspend () -> Unit {
    override suspend fun invoke() {
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        JsonBuilderContext(rootNode, factory, jsonTreeParser).apply {
            put("ideFeedName", ideFeedName)
            put("enabled", enabled)
        }
        val payload: JsonObject = JsonObjectWrapper(rootNode)
        // The closure returns Unit, so it uses plain makeCall and parses or returns no response
        // value.
        receiver._service.makeCall("RdConfigService", "setFeedEnabled", payload, true)
    }
}
