/*
 * Sends the isJumpServerAvailable call of RdConfigService with an empty JSON object as payload and
 * returns the Boolean decoded by the paired parser. Unlike the hot-pool proxy, it checks no flag
 * before the call.
 */
package circlet.rd.api.impl

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyIsJumpServerAvailableResultClosure(
    private val receiver: RdConfigServiceProxy
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        JsonBuilderContext(rootNode, factory, jsonTreeParser)
        val payload: JsonObject = JsonObjectWrapper(rootNode)
        return receiver._service.makeCallNotNull("RdConfigService", "isJumpServerAvailable", payload, true,
            parser = RdConfigServiceProxyIsJumpServerAvailableResultParser())
    }
}
