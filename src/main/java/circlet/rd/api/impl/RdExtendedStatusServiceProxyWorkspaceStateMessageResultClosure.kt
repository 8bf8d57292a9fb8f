/*
 * Opens a live stream of one workspace's state with message and returns it with its first value.
 * Each call builds a JSON payload holding workspaceId and takes a fresh flux id from the proxy's
 * service. It then registers a receive channel under that id and makes the initial call with the
 * same id in its packet meta. The channel and the termination handling share the given lifetime.
 */
package circlet.rd.api.impl

import circlet.platform.api.FluxId
import circlet.platform.api.InitializedChannel
import circlet.platform.api.PacketMeta
import circlet.platform.client.channel
import circlet.platform.client.handleTermination
import circlet.rd.api.WorkspaceStateWithMessage
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import kotlinx.coroutines.channels.ReceiveChannel
import libraries.coroutines.extra.LifetimeSource
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdExtendedStatusServiceProxyWorkspaceStateMessageResultClosure(
    private val proxy: RdExtendedStatusServiceProxy,
    private val lifetime: LifetimeSource,
    private val workspaceId: String
) : suspend () -> InitializedChannel<WorkspaceStateWithMessage, WorkspaceStateWithMessage> {
    override suspend fun invoke(): InitializedChannel<WorkspaceStateWithMessage, WorkspaceStateWithMessage> {
        // Request payload: { "workspaceId": <workspaceId> }
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        JsonBuilderContext(rootNode, factory, jsonTreeParser).apply {
            put("workspaceId", workspaceId)
        }
        // Wraps the filled node as the request body passed to makeCallNotNull below.
        val _payload: JsonObject = JsonObjectWrapper(rootNode)

        // A fixed method prefix plus the service's next id, e.g. ".../workspaceStateMessage/7"
        // when nextId() yields 7, so each invocation gets its own flux id.
        val _fluxId: FluxId = FluxId("RdExtendedStatusService::workspaceStateMessage/${proxy._service.nextId()}")

        // Updates for this flux id are parsed by the channel parser bound to the proxy.
        val _channel: ReceiveChannel<WorkspaceStateWithMessage> = channel(
            _fluxId,
            proxy._service,
            lifetime,
            RdExtendedStatusServiceProxyWorkspaceStateMessageResultChannelParser(proxy)
        )

        val initial = proxy._service.makeCallNotNull(
            "flux/RdExtendedStatusService", "workspaceStateMessage", _payload, false,
            PacketMeta(fluxId = _fluxId.fluxId), RdExtendedStatusServiceProxyWorkspaceStateMessageResultInitialParser()
        )

        // Runs only after the initial call returns, with the same flux id and lifetime.
        handleTermination(_fluxId, proxy._service, lifetime)
        return InitializedChannel(_channel, initial)
    }
}
