/*
 * Opens a live channel of personal workspaces for widgets, which can be narrowed to a project and
 * a merge request number. The same type serves as both the initial value and each update. The body
 * is built from the arguments, a channel is opened under a unique flux id, and the initial call
 * carries that id in its packet meta. Termination handling is registered last, after the initial
 * value has arrived.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectKey
import circlet.platform.api.FluxId
import circlet.platform.api.InitializedChannel
import circlet.platform.api.PacketMeta
import circlet.platform.client.channel
import circlet.platform.client.handleTermination
import circlet.rd.api.PersonalWorkspacesForWidgets
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import libraries.coroutines.extra.LifetimeSource
import runtime.json.JsonBuilderContext
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

/**
 * limit is the only argument that is not nullable, and it is always written into the body.
 */
internal class RdPersonalWorkspacesServiceProxyGetPersonalWorkspacesForWidgetsChannelResultClosure(
    private val proxy: RdPersonalWorkspacesServiceProxy,
    private val lifetime: LifetimeSource,
    private val projectKey: ProjectKey?,
    private val mrNumber: Int?,
    private val limit: Int
) : suspend () -> InitializedChannel<PersonalWorkspacesForWidgets, PersonalWorkspacesForWidgets> {

    override suspend fun invoke(): InitializedChannel<PersonalWorkspacesForWidgets, PersonalWorkspacesForWidgets> {
        val body = run {
            val nodeFactory = JsonNodeFactory(false)
            val rootObj = nodeFactory.objectNode()
            val b = JsonBuilderContext(
                rootObj,
                nodeFactory,
                jsonTreeParser
            )
            if (projectKey != null) {
                // The key is written as a nested object under "projectKey"
                val projectKeyContext = b.putContext("projectKey")
                // The key is built in a separate, detached object node through its own builder
                // context. That context shares the parent's factory and mapper, so the key's
                // fields are serialized the same way as the rest of the body.
                val projectKeyNode = projectKeyContext.factory.objectNode()
                jsonify_ProjectKey(
                    projectKey,
                    JsonBuilderContext(
                        projectKeyNode,
                        projectKeyContext.factory,
                        projectKeyContext.mapper
                    ),
                    proxy.__service.registry
                )
                // Attaches the filled node under "projectKey", and without this step the key would
                // be built but absent from the request body.
                projectKeyContext.nodeSetter(projectKeyNode)
            }
            // A null mrNumber is omitted from the body rather than sent as null.
            if (mrNumber != null) {
                b.put("mrNumber", mrNumber)
            }
            b.put("limit", limit)
            JsonObjectWrapper(rootObj)
        }
        // The flux id is the method path plus a fresh nextId value, so each invoke gets its own
        // channel and termination handling.
        val fluxId = FluxId("RdPersonalWorkspacesService::getPersonalWorkspacesForWidgetsChannel/${proxy.__service.nextId()}")
        val ch = channel(
            fluxId,
            proxy.__service,
            lifetime,
            RdPersonalWorkspacesServiceProxyGetPersonalWorkspacesForWidgetsChannelResultChannelParser(proxy)
        )
        val packetMeta = PacketMeta(null, fluxId.fluxId, 1, null)
        val initial = proxy.__service.makeCallNotNull(
            "flux/RdPersonalWorkspacesService",
            "getPersonalWorkspacesForWidgetsChannel",
            body,
            false,
            packetMeta,
            RdPersonalWorkspacesServiceProxyGetPersonalWorkspacesForWidgetsChannelResultInitialParser()
        )
        // This runs only once the initial value has been returned, so it is skipped if that call
        // throws.
        handleTermination(fluxId, proxy.__service, lifetime)
        return InitializedChannel(ch, initial)
    }
}
