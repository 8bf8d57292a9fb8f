/*
 * Opens a live subscription to personal workspace updates and returns it together with the
 * server's initial record. Any filter arguments that are set go into a JSON object body. A channel
 * is opened under a fresh flux id, then the initial call is made with that same id in its packet
 * meta. Termination handling is then registered for the id and lifetime. Each invoke repeats all
 * these steps and so opens a new subscription.
 */
package circlet.rd.api.impl

import circlet.platform.api.FluxId
import circlet.platform.api.InitializedChannel
import circlet.platform.api.PacketMeta
import circlet.platform.client.channel
import circlet.platform.client.handleTermination
import circlet.rd.api.PersonalWorkspaceUpdate
import circlet.rd.api.PersonalWorkspacesInitialRecord
import circlet.rd.api.RdWorkspaceStateFilter
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import libraries.coroutines.extra.LifetimeSource
import runtime.json.JsonBuilderContext
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

/**
 * Holds the call arguments so the request can run later as a suspend function, and each call of it
 * builds a new channel.
 */
internal class RdPersonalWorkspacesServiceProxyGetPersonalWorkspacesChannelResultClosure(
    private val proxy: RdPersonalWorkspacesServiceProxy,
    private val lifetime: LifetimeSource,
    private val stateFilter: RdWorkspaceStateFilter?,
    private val ideTypeId: String?,
    private val initialBatchSize: Int?
) : suspend () -> InitializedChannel<PersonalWorkspaceUpdate, PersonalWorkspacesInitialRecord> {

    override suspend fun invoke(): InitializedChannel<PersonalWorkspaceUpdate, PersonalWorkspacesInitialRecord> {
        val body = run {
            val nodeFactory = JsonNodeFactory(false)
            val rootObj = nodeFactory.objectNode()
            // Each null argument is left out of the body instead of being written as JSON null, so
            // with all three null an empty object is sent.
            val b = JsonBuilderContext(
                rootObj,
                nodeFactory,
                jsonTreeParser
            )
            if (stateFilter != null) {
                // The filter is written as a nested value under "stateFilter", using the service
                // registry for serialization.
                jsonify_RdWorkspaceStateFilter(
                    stateFilter,
                    b.putContext("stateFilter"),
                    proxy.__service.registry
                )
            }
            if (ideTypeId != null) {
                b.put("ideTypeId", ideTypeId)
            }
            if (initialBatchSize != null) {
                b.put("initialBatchSize", initialBatchSize)
            }
            JsonObjectWrapper(rootObj)
        }
        // nextId adds a per-call suffix, so a suffix of 7 gives
        // "RdPersonalWorkspacesService::getPersonalWorkspacesChannel/7" and two invokes do not
        // share a flux id.
        val fluxId = FluxId("RdPersonalWorkspacesService::getPersonalWorkspacesChannel/${proxy.__service.nextId()}")
        val ch = channel(
            fluxId,
            proxy.__service,
            lifetime,
            RdPersonalWorkspacesServiceProxyGetPersonalWorkspacesChannelResultChannelParser(proxy)
        )
        // The flux id string in the meta ties this initial call to the channel opened above.
        val packetMeta = PacketMeta(null, fluxId.fluxId, 1, null)
        // Returns the initial record, parsed by the initial parser, while later updates go through
        // the channel parser passed to channel.
        val initial = proxy.__service.makeCallNotNull(
            "flux/RdPersonalWorkspacesService",
            "getPersonalWorkspacesChannel",
            body,
            false,
            packetMeta,
            RdPersonalWorkspacesServiceProxyGetPersonalWorkspacesChannelResultInitialParser()
        )
        // This is reached only after the initial call returns, so if makeCallNotNull throws, no
        // termination handling is registered.
        handleTermination(fluxId, proxy.__service, lifetime)
        return InitializedChannel(ch, initial)
    }
}
