/*
 * Opens a live channel of running-workspace updates for one repository and fetches its initial
 * records. The payload carries repositoryId and projectKey. A channel is registered under a fresh
 * flux id before the initial call to "flux/RdWorkspaceService", and termination handling is set up
 * after that call returns. The channel and the initial list are returned together.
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

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import libraries.coroutines.extra.LifetimeSource

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWorkspaceServiceProxyGetRunningWorkspacesInRepositoryChannelResultClosure(
    private val proxy: RdWorkspaceServiceProxy,
    private val lifetime: LifetimeSource,
    private val repositoryId: String,
    private val projectKey: ProjectKey?,
) : suspend () -> InitializedChannel<RunningWorkspacesInRepositoryUpdate, List<RunningWorkspacesInRepositoryInitialRecord>> {

    override suspend fun invoke(): InitializedChannel<RunningWorkspacesInRepositoryUpdate, List<RunningWorkspacesInRepositoryInitialRecord>> {
        val nodeFactory = JsonNodeFactory(false)
        val rootNode = nodeFactory.objectNode()
        val node = JsonBuilderContext(rootNode, nodeFactory, jsonTreeParser)
        // projectKey is always written; it stays an empty object when absent
        val projectKeyContext = node.putContext("projectKey")
        val projectKeyNode = projectKeyContext.factory.objectNode()
        val projectKeyBuilder = JsonBuilderContext(projectKeyNode, projectKeyContext.factory, projectKeyContext.mapper)
        projectKey?.let {
            jsonify_ProjectKey(projectKey, projectKeyBuilder, proxy.__service.registry)
        }
        projectKeyContext.nodeSetter(projectKeyNode)
        // repositoryId is non-null, so this key is always present.
        node.put("repositoryId", repositoryId)
        val payload: JsonObject = JsonObjectWrapper(rootNode)

        // The id joins the service and method name with the service's next id. For example, if
        // nextId() returned 7, the id would end in "getRunningWorkspacesInRepositoryChannel/7".
        val fluxId = FluxId("RdWorkspaceService::getRunningWorkspacesInRepositoryChannel/${proxy.__service.nextId()}")
        // The channel is bound to the given lifetime, and its updates are decoded by the channel
        // parser built from the proxy.
        val channel = channel(
            fluxId,
            proxy.__service,
            lifetime,
            RdWorkspaceServiceProxyGetRunningWorkspacesInRepositoryChannelResultChannelParser(proxy)
        )
        // The request is tagged with the same flux id as the channel through PacketMeta. Its reply
        // is decoded by a separate initial-records parser.
        val initial = proxy.__service.makeCallNotNull(
            "flux/RdWorkspaceService",
            "getRunningWorkspacesInRepositoryChannel",
            payload,
            false,
            PacketMeta(fluxId = fluxId.fluxId),
            RdWorkspaceServiceProxyGetRunningWorkspacesInRepositoryChannelResultInitialParser()
        )
        // This line is reached only if the initial call returns; if makeCallNotNull throws,
        // termination handling is never set up.
        handleTermination(fluxId, proxy.__service, lifetime)
        return InitializedChannel(channel, initial)
    }
}
