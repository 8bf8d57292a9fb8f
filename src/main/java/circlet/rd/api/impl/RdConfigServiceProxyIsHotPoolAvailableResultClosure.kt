/*
 * Checks the HotPool flag, then sends an empty JSON object as the isHotPoolAvailable call of
 * RdConfigService and returns the Boolean from the paired parser.
 */
package circlet.rd.api.impl

import circlet.platform.client.check
import circlet.rd.api.RdConfigService

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyIsHotPoolAvailableResultClosure(
    private val receiver: RdConfigServiceProxy
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        // The HotPool API flag is checked against the service before the call is made
        check(RdConfigService.Flags.HotPool, receiver._service)
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        // No fields are added here, so rootNode stays an empty JSON object and the payload carries
        // no arguments.
        JsonBuilderContext(rootNode, factory, jsonTreeParser)
        val payload: JsonObject = JsonObjectWrapper(rootNode)
        return receiver._service.makeCallNotNull("RdConfigService", "isHotPoolAvailable", payload, true,
            parser = RdConfigServiceProxyIsHotPoolAvailableResultParser())
    }
}
