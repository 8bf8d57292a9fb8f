/*
 * Fetches the available instance types from RdConfigService in a single request. On invoke, it
 * builds an argument object with no fields, sends it as "getInstanceTypes" through
 * makeCallNotNull, and returns the list decoded by the matching parser.
 */
package circlet.rd.api.impl

import circlet.rd.api.RdInstanceType

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyGetInstanceTypesResultClosure(
    private val proxy: RdConfigServiceProxy
) : suspend () -> List<RdInstanceType> {
    override suspend fun invoke(): List<RdInstanceType> {
        // Even with no arguments, an empty JSON object is built and sent as the call info.
        val _callInfo: JsonObject = run {
            val factory = JsonNodeFactory(false)
            val objNode = factory.objectNode()
            val _rootCtx = JsonBuilderContext(objNode, factory, jsonTreeParser)

            JsonObjectWrapper(objNode)
        }
        return proxy.__service.makeCallNotNull<List<RdInstanceType>>("RdConfigService", "getInstanceTypes", _callInfo, true, null, RdConfigServiceProxyGetInstanceTypesResultParser())
    }
}
