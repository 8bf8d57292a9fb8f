/*
 * Builds the request for listWarmupExecutions as a Jackson object tree and sends it through the
 * proxy's service, which returns a batch of warmup execution references read by the matching
 * parser. The paging info and the project identifier are each serialized into a nested object node
 * that is then attached through its context's setter. The branch, IDE type and status filters are
 * optional and are added only when non-null. Statuses are written element by element into an array
 * node. Repository name is the only filter that is always present.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectIdentifier
import circlet.platform.api.Ref
import circlet.rd.api.warmup.Rd_WarmupExec
import circlet.rd.api.warmup.WarmupExecutionStatus

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.json.JsonArrayBuilderContext
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWarmupServiceProxyListWarmupExecutionsResultClosure internal constructor(private val proxy: RdWarmupServiceProxy, private val repositoryName: String, private val branch: String?, private val ideTypeId: String?, private val statuses: List<WarmupExecutionStatus>?, private val batchInfo: BatchInfo?, private val projectIdentifier: ProjectIdentifier?) : suspend () -> Batch<Ref<Rd_WarmupExec>> {
  override suspend fun invoke(): Batch<Ref<Rd_WarmupExec>> {
    val factory = JsonNodeFactory(false)
    val rootNode = factory.objectNode()
    JsonBuilderContext(rootNode, factory, jsonTreeParser).also {
      // Nested objects are filled first and then attached through the context's node setter
      val batchInfoContext = it.putContext("batchInfo")
      val batchInfoNode = batchInfoContext.factory.objectNode()
      // A null batchInfo leaves this node empty, but it is still passed to the setter, so the
      // payload gets an empty batchInfo object instead of no key.
      JsonBuilderContext(batchInfoNode, batchInfoContext.factory, batchInfoContext.mapper).also { value ->
        if (batchInfo != null) {
          jsonify_BatchInfo(batchInfo, value, proxy.__service.registry)
        }
      }
      batchInfoContext.nodeSetter.invoke(batchInfoNode)
      // The same pattern as batchInfo: a null projectIdentifier yields an empty nested object, not
      // an absent field.
      val projectIdentifierContext = it.putContext("projectIdentifier")
      val projectIdentifierNode = projectIdentifierContext.factory.objectNode()
      JsonBuilderContext(projectIdentifierNode, projectIdentifierContext.factory, projectIdentifierContext.mapper).also { value ->
        if (projectIdentifier != null) {
          jsonify_ProjectIdentifier(projectIdentifier, value, proxy.__service.registry)
        }
      }
      projectIdentifierContext.nodeSetter.invoke(projectIdentifierNode)
      it.put("repositoryName", repositoryName)
      // Unlike the nested objects, a null branch or ideTypeId omits the key entirely rather than
      // writing an empty value.
      branch?.let { branch ->
        it.put("branch", branch)
      }
      ideTypeId?.let { ideTypeId ->
        it.put("ideTypeId", ideTypeId)
      }
      // A null list leaves out the statuses key, while an empty list still writes "statuses": [].
      statuses?.let { statuses ->
        val arrayNode = it.__factory.arrayNode()
        // The array is attached to the root before it is filled; items pushed into it afterwards
        // appear in the payload because the same node instance is shared.
        it.__node.set<JsonNode>("statuses", arrayNode)
        JsonArrayBuilderContext(arrayNode, it.__factory, it.__mapper).also { array ->
          statuses.forEach { item ->
            jsonify_WarmupExecutionStatus(item, array.pushContext(), proxy.__service.registry)
          }
        }
      }
    }
    val _payload: JsonObject = JsonObjectWrapper(rootNode)
    // The result is a Batch of references rather than full objects, built by the parser from the
    // reply.
    return proxy.__service.makeCallNotNull("RdWarmupService", "listWarmupExecutions", _payload, true, null, RdWarmupServiceProxyListWarmupExecutionsResultParser())
  }
}
