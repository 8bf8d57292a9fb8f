/*
 * Builds the JSON request for the RdWorkspaceService method getWorkspacesByRepositoryId and runs
 * it when the closure is invoked. The constructor only captures the proxy and the arguments.
 * invoke fills a Jackson object tree through a JsonBuilderContext, wraps it as a JsonObject and
 * sends it through the proxy's service. Apart from projectIdentifier, each argument is left out of
 * the body when it is null. Nested values are serialized with the registry held by the proxy's
 * service.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectIdentifier
import circlet.platform.api.Ref
import circlet.rd.api.RdWorkspaceOwnerFilter
import circlet.rd.api.RdWorkspaceStateFilter
import circlet.rd.api.Rd_Workspace

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

@Suppress("RedundantVisibilityModifier")
internal class RdWorkspaceServiceProxyGetWorkspacesByRepositoryIdResultClosure(private val proxy: RdWorkspaceServiceProxy,
  private val repositoryId: String?,
  private val stateFilter: RdWorkspaceStateFilter?,
  private val ideTypeId: String?,
  private val batchInfo: BatchInfo?,
  private val ownerFilter: RdWorkspaceOwnerFilter?,
  private val projectIdentifier: ProjectIdentifier?) : suspend () -> Batch<Ref<Rd_Workspace>> {
  public override suspend operator fun invoke(): Batch<Ref<Rd_Workspace>> {
    val factory = JsonNodeFactory(false)
    val builtObject = factory.objectNode()
    val builder = JsonBuilderContext(builtObject, factory, jsonTreeParser)
    
    // The project identifier object is always written, left empty when no identifier is given
    run {
      val valueContext = builder.putContext("projectIdentifier")
      val contextObject = valueContext.factory.objectNode()
      // The nested builder reuses the factory and mapper of the key's context, so the child object
      // is built the same way as the root.
      val contextBuilder = JsonBuilderContext(contextObject, valueContext.factory, valueContext.mapper)
      projectIdentifier?.let { jsonify_ProjectIdentifier(projectIdentifier, contextBuilder, proxy.__service.registry) }
      valueContext.nodeSetter(contextObject)
    }
    
    repositoryId?.let { builder.put("repositoryId", repositoryId) }
    stateFilter?.let {
      // Unlike batchInfo, the state filter is serialized straight into the context returned by
      // putContext, with no separate object node built first.
      jsonify_RdWorkspaceStateFilter(stateFilter, builder.putContext("stateFilter"), proxy.__service.registry)
    }
    ideTypeId?.let { builder.put("ideTypeId", ideTypeId) }
    
    batchInfo?.let {
      val valueContext = builder.putContext("batchInfo")
      val contextObject = valueContext.factory.objectNode()
      val contextBuilder = JsonBuilderContext(contextObject, valueContext.factory, valueContext.mapper)
      jsonify_BatchInfo(batchInfo, contextBuilder, proxy.__service.registry)
      // The filled batchInfo object reaches the request only through nodeSetter, under the
      // batchInfo key.
      valueContext.nodeSetter(contextObject)
    }
    
    ownerFilter?.let {
      jsonify_RdWorkspaceOwnerFilter(ownerFilter, builder.putContext("ownerFilter"), proxy.__service.registry)
    }
    // The finished tree is wrapped so that the service call receives the runtime JsonObject type
    // rather than a raw Jackson node.
    val jsonObj : JsonObject = JsonObjectWrapper(builtObject)
    
    // makeCallNotNull is used here, while hibernate uses makeCall and returns nothing; the result
    // is parsed by the matching parser into a batch of workspace refs.
    return proxy.__service.makeCallNotNull("RdWorkspaceService", "getWorkspacesByRepositoryId", jsonObj, true,
      parser = RdWorkspaceServiceProxyGetWorkspacesByRepositoryIdResultParser())
  }
}
