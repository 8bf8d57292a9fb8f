/*
 * Proxies the single call of RdExtendedStatusService: a subscription to one workspace's state,
 * returned as an InitializedChannel of WorkspaceStateWithMessage. The initial parser reads the
 * reply that opens the subscription, and the channel parser reads each packet pushed afterwards.
 * Both go through parse_WorkspaceStateWithMessage, so the first value and later updates have the
 * same shape.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.InitializedChannel
import circlet.platform.api.Packet
import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.platform.client.ParseResult
import circlet.rd.api.RdExtendedStatusService
import circlet.rd.api.WorkspaceStateWithMessage
import libraries.coroutines.extra.LifetimeSource
import runtime.json.JsonElement

internal object RdExtendedStatusServiceApiDecorators : ApiDecorator

// No version id is known for this service, so none is registered.
internal class RdExtendedStatusServiceProxy(val _service: ApiService, val __decorator: ApiDecorator) : RdExtendedStatusService {
    /**
     * Unlike RdConfigServiceProxy, this hands the decorator a lambda that builds the closure and
     * invokes it, so the closure runs only when the decorator runs that lambda.
     */
    override suspend fun workspaceStateMessage(lifetime: LifetimeSource, workspaceId: String):
        InitializedChannel<WorkspaceStateWithMessage, WorkspaceStateWithMessage> = __decorator.decorateApiCall {
        RdExtendedStatusServiceProxyWorkspaceStateMessageResultClosure(this, lifetime, workspaceId)()
    }
}

// Parses each pushed state with a fresh call context.
internal class RdExtendedStatusServiceProxyWorkspaceStateMessageResultChannelParser(private val proxy: RdExtendedStatusServiceProxy) :
    suspend (Packet) -> ParseResult<WorkspaceStateWithMessage> {
    override suspend fun invoke(packet: Packet): ParseResult<WorkspaceStateWithMessage> {
        // Written out in full because the imported CallContext is the circlet.platform.api type.
        val context = circlet.platform.client.CallContext(proxy._service)
        return ParseResult(parse_WorkspaceStateWithMessage(packet.payload, context), context)
    }
}

// Parses the first state, the reply of the subscription call.
internal class RdExtendedStatusServiceProxyWorkspaceStateMessageResultInitialParser :
    suspend (JsonElement, CallContext) -> WorkspaceStateWithMessage {
    override suspend fun invoke(json: JsonElement, context: CallContext): WorkspaceStateWithMessage =
        parse_WorkspaceStateWithMessage(json, context)
}
