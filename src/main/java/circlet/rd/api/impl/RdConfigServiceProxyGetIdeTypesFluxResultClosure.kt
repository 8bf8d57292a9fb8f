/*
 * Opens a live feed of the IDE type list. On invoke, it creates a unique flux id, sets up a
 * channel for later updates, makes the first call tagged with that id, and then pairs the channel
 * with the first result. Updates and the first value are decoded by separate parsers, and the
 * given lifetime bounds both the channel and the termination handling.
 */
package circlet.rd.api.impl

import circlet.platform.api.FluxId
import circlet.platform.api.InitializedChannel
import circlet.platform.api.PacketMeta
import circlet.platform.client.channel
import circlet.platform.client.handleTermination
import circlet.rd.api.IdeType

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import libraries.coroutines.extra.LifetimeSource

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyGetIdeTypesFluxResultClosure(
    private val proxy: RdConfigServiceProxy,
    private val lifetime: LifetimeSource
) : suspend () -> InitializedChannel<List<IdeType>, List<IdeType>> {
    override suspend fun invoke(): InitializedChannel<List<IdeType>, List<IdeType>> {
        val _callInfo: JsonObject = run {
            val factory = JsonNodeFactory(false)
            val objNode = factory.objectNode()
            val _rootCtx = JsonBuilderContext(objNode, factory, jsonTreeParser)

            JsonObjectWrapper(objNode)
        }
        // The id joins the operation name with the service's next id, so each invocation gets its
        // own stream key.
        val fluxId = FluxId("RdConfigService::getIdeTypesFlux/" + proxy.__service.nextId())
        val fluxChannel = channel(fluxId, proxy.__service, lifetime, RdConfigServiceProxyGetIdeTypesFluxResultChannelParser(proxy))
        val meta = PacketMeta(flux = fluxId.fluxId)
        // This call goes to the "flux/RdConfigService" route and passes false where the plain
        // calls pass true. The meta carries the flux id that links this response to the channel.
        val data =  proxy.__service.makeCallNotNull<List<IdeType>>("flux/RdConfigService", "getIdeTypesFlux", _callInfo, false, meta, RdConfigServiceProxyGetIdeTypesFluxResultInitialParser())
        handleTermination(fluxId, proxy.__service, lifetime)
        return InitializedChannel<List<IdeType>, List<IdeType>>(fluxChannel, data)
    }
}
