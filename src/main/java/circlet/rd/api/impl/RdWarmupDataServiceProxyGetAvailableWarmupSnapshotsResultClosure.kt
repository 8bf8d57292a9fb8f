/*
 * Builds a JSON payload from a repo, an IDE type id and an optional project key, then invokes the
 * service method getAvailableWarmupSnapshots and parses the reply into a list of RdWarmupSnapshot.
 * Arguments are captured when the closure is built, and all work runs only when it is invoked.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectKey
import circlet.rd.api.RdWarmupSnapshot
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWarmupDataServiceProxyGetAvailableWarmupSnapshotsResultClosure(
    private val proxy: RdWarmupDataServiceProxy,
    private val repo: String,
    private val ideTypeId: String,
    private val projectKey: ProjectKey?,
) : suspend () -> List<RdWarmupSnapshot> {

    override suspend fun invoke(): List<RdWarmupSnapshot> {
        // Payload: { projectKey: {...}, repo, ideTypeId }
        val __factory: JsonNodeFactory = JsonNodeFactory(false)
        val rootNode = __factory.objectNode()
        val builder = JsonBuilderContext(rootNode, __factory, jsonTreeParser)
        val projectKeyContext = builder.putContext("projectKey")
        val projectKeyNode = projectKeyContext.factory.objectNode()
        val projectKeyBuilder = JsonBuilderContext(projectKeyNode, projectKeyContext.factory, projectKeyContext.mapper)
        // A null projectKey leaves its node an empty object, but the projectKey key is still
        // written.
        if (projectKey != null) {
            jsonify_ProjectKey(projectKey, projectKeyBuilder, proxy.__service.registry)
        }
        // Hands the filled nested node back to the context opened for projectKey.
        projectKeyContext.nodeSetter(projectKeyNode)
        builder.put("repo", repo)
        builder.put("ideTypeId", ideTypeId)
        val _payload: JsonObject = JsonObjectWrapper(rootNode)
        // The reply is decoded by the matching result parser.
        return proxy.__service.makeCallNotNull("RdWarmupDataService", "getAvailableWarmupSnapshots", _payload, true, parser = RdWarmupDataServiceProxyGetAvailableWarmupSnapshotsResultParser())
    }
}
