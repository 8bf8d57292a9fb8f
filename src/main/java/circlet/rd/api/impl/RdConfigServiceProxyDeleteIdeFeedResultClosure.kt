package circlet.rd.api.impl

import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

/**
 * Deferred call to RdConfigService.deleteIdeFeed, keyed only by the feed name.
 */
internal class RdConfigServiceProxyDeleteIdeFeedResultClosure(
    private val proxy: RdConfigServiceProxy,
    private val ideFeedName: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val factory0 = JsonNodeFactory(false)
        val root0 = factory0.objectNode()
        val ctx1 = JsonBuilderContext(root0, factory0, jsonTreeParser)
        // The name is sent as given; an empty string is still put into the payload.
        ctx1.put("ideFeedName", ideFeedName)
        val payload: JsonObject = JsonObjectWrapper(root0)

        proxy.__service.makeCall("RdConfigService", "deleteIdeFeed", payload, canWrap = true)
    }
}
