/*
 * Performs the "getCleanupConfig" request of RdConfigService. It sends a JSON argument object with
 * no fields and returns a non-null RdCleanupConfig decoded by the matching parser.
 */
package circlet.rd.api.impl

import circlet.platform.client.check
import circlet.rd.api.RdCleanupConfig
import circlet.rd.api.RdConfigService

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyGetCleanupConfigResultClosure(
    private val proxy: RdConfigServiceProxy
) : suspend () -> RdCleanupConfig {
    override suspend fun invoke(): RdCleanupConfig {
        // The EditableDataCleanup flag check runs against the service before any request is built
        // or sent.
        check(RdConfigService.Flags.EditableDataCleanup, proxy.__service)
        val _callInfo: JsonObject = run {
            val factory = JsonNodeFactory(false)
            val objNode = factory.objectNode()
            val _rootCtx = JsonBuilderContext(objNode, factory, jsonTreeParser)

            JsonObjectWrapper(objNode)
        }
        return proxy.__service.makeCallNotNull<RdCleanupConfig>("RdConfigService", "getCleanupConfig", _callInfo, true, null, RdConfigServiceProxyGetCleanupConfigResultParser())
    }
}
