/*
 * Sends the RdConfigService createIdeFeed call with the feed serialized under the ideFeed key, and
 * returns nothing from the reply.
 */
package circlet.rd.api.impl

import circlet.rd.api.UpsertIdeFeed
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyCreateIdeFeedResultClosure(
    private val proxy: RdConfigServiceProxy,
    private val ideFeed: UpsertIdeFeed?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val nodeFactory = JsonNodeFactory(false)
        val rootNode = nodeFactory.objectNode()
        val builder = JsonBuilderContext(rootNode, nodeFactory, jsonTreeParser)
        // The ideFeed key is always written: when ideFeed is null the nested object stays empty,
        // so the payload becomes {"ideFeed": {}} instead of omitting the key.
        builder.putContext("ideFeed").apply {
            val objNode = factory.objectNode()
            val objBuilder = JsonBuilderContext(objNode, factory, mapper)
            if (ideFeed != null) jsonify_UpsertIdeFeed(ideFeed, objBuilder, proxy.__service.registry)
            nodeSetter(objNode)
        }
        val payload: JsonObject = JsonObjectWrapper(rootNode)

        // Whatever the call returns is dropped, since invoke returns Unit.
        proxy.__service.makeCall("RdConfigService", "createIdeFeed", payload, canWrap = true)
    }
}
