/*
 * Builds the JSON request for the "getProjectWorkspaces" call on "RdWorkspaceService" from
 * optional filters and sends it through the proxy's service. Each filter is turned into JSON by a
 * matching jsonify_ helper that uses the service registry. The finished tree is wrapped as the
 * payload. The reply is parsed into a non-null batch of workspace references.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectIdentifier
import circlet.platform.api.Ref
import circlet.rd.api.RdWorkspaceOwnerFilter
import circlet.rd.api.RdWorkspaceState
import circlet.rd.api.Rd_Workspace

import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.json.JsonArrayBuilderContext
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWorkspaceServiceProxyGetProjectWorkspacesResultClosure(
    private val proxy: RdWorkspaceServiceProxy,
    private val states: Collection<RdWorkspaceState>?,
    private val ideTypeId: String?,
    private val batchInfo: BatchInfo?,
    private val ownerFilter: RdWorkspaceOwnerFilter?,
    private val repositoryName: String?,
    private val projectIdentifier: ProjectIdentifier?,
) : suspend () -> Batch<Ref<Rd_Workspace>> {

    /**
     * Each invocation builds a fresh node tree, so calling the closure again sends a new,
     * independent payload. Null filters leave their keys out, except projectIdentifier.
     */
    override suspend fun invoke(): Batch<Ref<Rd_Workspace>> {
        val nodeFactory = JsonNodeFactory(false)
        val rootNode = nodeFactory.objectNode()
        val node = JsonBuilderContext(rootNode, nodeFactory, jsonTreeParser)
        // projectIdentifier is always written; it stays an empty object when absent
        val identifierContext = node.putContext("projectIdentifier")
        val identifierNode = identifierContext.factory.objectNode()
        val identifierBuilder = JsonBuilderContext(identifierNode, identifierContext.factory, identifierContext.mapper)
        projectIdentifier?.let {
            jsonify_ProjectIdentifier(projectIdentifier, identifierBuilder, proxy.__service.registry)
        }
        // The identifier object is filled through its own builder first, then attached with the
        // setter that the context returned.
        identifierContext.nodeSetter(identifierNode)
        // A null collection omits "states" entirely, while an empty collection still writes
        // "states": [].
        if (states != null) {
            val statesNode = node.__factory.arrayNode()
            node.__node.set<ArrayNode>("states", statesNode)
            val statesBuilder = JsonArrayBuilderContext(statesNode, node.__factory, node.__mapper)
            // Each state gets its own slot from pushContext, so array order follows the
            // collection's iteration order.
            for (state in states) {
                jsonify_RdWorkspaceState(state, statesBuilder.pushContext(), proxy.__service.registry)
            }
        }
        if (ideTypeId != null) {
            node.put("ideTypeId", ideTypeId)
        }
        // Uses the same fill-then-attach pattern as projectIdentifier, but the whole "batchInfo"
        // key is skipped when batchInfo is null rather than written as an empty object.
        batchInfo?.let {
            val batchInfoContext = node.putContext("batchInfo")
            val batchInfoNode = batchInfoContext.factory.objectNode()
            val batchInfoBuilder = JsonBuilderContext(batchInfoNode, batchInfoContext.factory, batchInfoContext.mapper)
            jsonify_BatchInfo(batchInfo, batchInfoBuilder, proxy.__service.registry)
            batchInfoContext.nodeSetter(batchInfoNode)
        }
        if (ownerFilter != null) {
            // Unlike the other nested values, the owner filter is written straight into the
            // context returned by putContext, with no separate node.
            jsonify_RdWorkspaceOwnerFilter(ownerFilter, node.putContext("ownerFilter"), proxy.__service.registry)
        }
        if (repositoryName != null) {
            node.put("repositoryName", repositoryName)
        }
        val payload: JsonObject = JsonObjectWrapper(rootNode)
        // The reply is decoded by the result parser into the batch returned to the caller.
        return proxy.__service.makeCallNotNull(
            "RdWorkspaceService",
            "getProjectWorkspaces",
            payload,
            true,
            null,
            RdWorkspaceServiceProxyGetProjectWorkspacesResultParser()
        )
    }
}
