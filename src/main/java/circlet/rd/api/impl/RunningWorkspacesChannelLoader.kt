/*
 * Builds a JSON payload of the repository id and optional project key, then opens the channel of
 * running workspaces in a repository under a new flux id. The channel and the initial call share
 * that id and lifetime: the channel is opened first, then the call sends the flux id in its packet
 * meta. RunningWorkspacesChannelParser parses each update and RunningWorkspacesInitialParser
 * parses the initial list. The result pairs the live channel with that list.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectKey
import circlet.platform.api.FluxId
import circlet.platform.api.InitializedChannel
import circlet.platform.api.PacketMeta
import circlet.platform.client.channel
import circlet.platform.client.handleTermination
import circlet.rd.api.RunningWorkspacesInRepositoryInitialRecord
import circlet.rd.api.RunningWorkspacesInRepositoryUpdate
import kotlinx.coroutines.channels.ReceiveChannel
import libraries.coroutines.extra.LifetimeSource
import runtime.json.JsonObject
import runtime.json.jsonObjectNode

// Opens the flux channel of running workspaces in a repository together with its initial state.
internal class RunningWorkspacesChannelLoader(private val proxy : RdWorkspaceServiceProxy,
                                             private val lifetime : LifetimeSource,
                                             private val repositoryId : String,
                                             private val projectKey : ProjectKey?) {
    suspend operator fun invoke() : InitializedChannel<RunningWorkspacesInRepositoryUpdate, List<RunningWorkspacesInRepositoryInitialRecord>> {
        val __json_payload : JsonObject = jsonObjectNode { 
            run {
                // The project key object is always written; it stays empty when no key is given.
                "projectKey".putValue {
                    value {
                        if (projectKey != null) {
                            jsonify_ProjectKey(projectKey, this, proxy.__service.registry)
                        }
                    }
                }
                put("repositoryId", repositoryId)
            }
            
        }
        // The id joins the method path with the value of nextId(), so a value of 7 gives
        // ".../getRunningWorkspacesInRepositoryChannel/7".
        val fluxId = FluxId("RdWorkspaceService::getRunningWorkspacesInRepositoryChannel/${proxy.__service.nextId()}")
        val channel : ReceiveChannel<RunningWorkspacesInRepositoryUpdate> = channel(fluxId, proxy.__service, lifetime, RunningWorkspacesChannelParser(proxy)::invoke)
        // The call goes to the "flux/" service address, unlike plain calls.
        val initial_state : List<RunningWorkspacesInRepositoryInitialRecord> = proxy.__service.makeCallNotNull("flux/RdWorkspaceService", "getRunningWorkspacesInRepositoryChannel", __json_payload, false, PacketMeta(flux = fluxId.fluxId), RunningWorkspacesInitialParser()::invoke)
        // This runs only after the initial call returns, so an exception from that call skips this
        // registration.
        handleTermination(fluxId, proxy.__service, lifetime)
        return InitializedChannel(channel, initial_state)
    }
}
