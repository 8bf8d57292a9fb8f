/*
 * Sends the RdConfigService availableVersionQualities call with a JSON payload holding only the
 * IDE type id, and returns the list of version qualities parsed from the reply.
 */
package circlet.rd.api.impl

import circlet.rd.api.ide.versions.IdeVersionQuality
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyAvailableVersionQualitiesResultClosure(
    private val proxy: RdConfigServiceProxy,
    private val ideTypeId: String
) : suspend () -> List<IdeVersionQuality> {
    override suspend fun invoke(): List<IdeVersionQuality> {
        // Each invoke builds a new tree, so the closure can be invoked more than once without
        // sharing any state.
        val nodeFactory = JsonNodeFactory(false)
        val rootNode = nodeFactory.objectNode()
        val builder = JsonBuilderContext(rootNode, nodeFactory, jsonTreeParser)
        builder.put("ideTypeId", ideTypeId)
        val payload: JsonObject = JsonObjectWrapper(rootNode)

        return proxy.__service.makeCallNotNull("RdConfigService", "availableVersionQualities", payload, canWrap = true, parser = RdConfigServiceProxyAvailableVersionQualitiesResultParser())
    }
}
