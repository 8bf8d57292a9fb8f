/*
 * Turns an optional UpsertIdeFeed into a JSON object under the key ideFeed and sends it as
 * RdConfigService testIdeFeed through the proxy's service when the suspend closure is invoked.
 */
package circlet.rd.api.impl

import circlet.rd.api.UpsertIdeFeed

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyTestIdeFeedResultClosure(
    private val proxy: RdConfigServiceProxy,
    private val ideFeed: UpsertIdeFeed?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val __input: JsonObject = run {
            val factory = JsonNodeFactory(false)
            val rootNode = factory.objectNode()
            val rootBuilder = JsonBuilderContext(rootNode, factory, jsonTreeParser)
            val valueBuilder = rootBuilder.putContext("ideFeed")
            val objNode = valueBuilder.factory.objectNode()
            val objBuilder = JsonBuilderContext(objNode, valueBuilder.factory, valueBuilder.mapper)
            // Only the filling is skipped for null; the empty nested node is still attached below,
            // so the request carries an empty ideFeed object.
            if (ideFeed != null)
                jsonify_UpsertIdeFeed(ideFeed, objBuilder, proxy.__service.registry)
            valueBuilder.nodeSetter(objNode)
            JsonObjectWrapper(rootNode)
        }
        proxy.__service.makeCall("RdConfigService", "testIdeFeed", __input, true)
    }
}
