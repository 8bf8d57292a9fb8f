/*
 * Asks the service for the projects in which personal workspaces exist and returns them as project
 * references. This is a single request and reply with an empty object as its body, and unlike the
 * channel closures it opens no channel.
 */
package circlet.rd.api.impl

import circlet.client.api.PR_Project
import circlet.platform.api.Ref
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdPersonalWorkspacesServiceProxyProjectsWithPersonalWorkspaceResultClosure(
    private val proxy: RdPersonalWorkspacesServiceProxy
) : suspend () -> List<Ref<PR_Project>> {

    override suspend fun invoke(): List<Ref<PR_Project>> {
        val body = run {
            val nodeFactory = JsonNodeFactory(false)
            val rootObj = nodeFactory.objectNode()
            JsonBuilderContext(
                rootObj,
                nodeFactory,
                jsonTreeParser
            )

            JsonObjectWrapper(rootObj)
        }
        // The endpoint name has no "flux/" prefix, no packet meta is sent, and the fourth argument
        // is true. The parsed result is returned directly as the list.
        return proxy.__service.makeCallNotNull(
            "RdPersonalWorkspacesService",
            "projectsWithPersonalWorkspace",
            body,
            true,
            parser = RdPersonalWorkspacesServiceProxyProjectsWithPersonalWorkspaceResultParser()
        )
    }
}
