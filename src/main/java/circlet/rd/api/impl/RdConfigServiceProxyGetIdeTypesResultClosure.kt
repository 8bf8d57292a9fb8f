/*
 * Fetches the IDE type list once from RdConfigService, using an empty JSON argument object and a
 * parser that requires a non-null list. Unlike the flux closure, it creates no channel or
 * subscription.
 */
package circlet.rd.api.impl

import circlet.rd.api.IdeType

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyGetIdeTypesResultClosure(
    private val proxy: RdConfigServiceProxy
) : suspend () -> List<IdeType> {
    override suspend fun invoke(): List<IdeType> {
        val _callInfo: JsonObject = run {
            val factory = JsonNodeFactory(false)
            val objNode = factory.objectNode()
            val _rootCtx = JsonBuilderContext(objNode, factory, jsonTreeParser)

            JsonObjectWrapper(objNode)
        }
        return proxy.__service.makeCallNotNull<List<IdeType>>("RdConfigService", "getIdeTypes", _callInfo, true, null, RdConfigServiceProxyGetIdeTypesResultParser())
    }
}
