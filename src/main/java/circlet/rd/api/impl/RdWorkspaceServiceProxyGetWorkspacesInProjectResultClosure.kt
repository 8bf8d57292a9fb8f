/*
 * Builds the JSON request for RdWorkspaceService.getWorkspacesInProject and runs it when the
 * closure is invoked. The body has the same shape as the repository-based lookup, minus
 * repositoryId. projectIdentifier is always present, possibly as an empty object. stateFilter,
 * ideTypeId, batchInfo and ownerFilter appear only when they are non-null. invoke builds the tree,
 * wraps it as a JsonObject, and the parser passed to the non-null call turns the reply into a
 * batch of workspace refs.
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
internal class RdWorkspaceServiceProxyGetWorkspacesInProjectResultClosure(private val proxy: RdWorkspaceServiceProxy,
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
      // The child context shares the factory and mapper of the projectIdentifier key's context.
      val contextBuilder = JsonBuilderContext(contextObject, valueContext.factory, valueContext.mapper)
      projectIdentifier?.let { jsonify_ProjectIdentifier(projectIdentifier, contextBuilder, proxy.__service.registry) }
      valueContext.nodeSetter(contextObject)
    }
    
    stateFilter?.let {
      // The state filter is written straight into the putContext result rather than into a fresh
      // object node, as batchInfo is.
      jsonify_RdWorkspaceStateFilter(stateFilter, builder.putContext("stateFilter"), proxy.__service.registry)
    }
    ideTypeId?.let { builder.put("ideTypeId", ideTypeId) }
    
    batchInfo?.let {
      val valueContext = builder.putContext("batchInfo")
      val contextObject = valueContext.factory.objectNode()
      val contextBuilder = JsonBuilderContext(contextObject, valueContext.factory, valueContext.mapper)
      jsonify_BatchInfo(batchInfo, contextBuilder, proxy.__service.registry)
      // The batchInfo node is attached under its key only after jsonify_BatchInfo has filled it.
      valueContext.nodeSetter(contextObject)
    }
    
    ownerFilter?.let {
      jsonify_RdWorkspaceOwnerFilter(ownerFilter, builder.putContext("ownerFilter"), proxy.__service.registry)
    }
    val jsonObj : JsonObject = JsonObjectWrapper(builtObject)
    
    return proxy.__service.makeCallNotNull("RdWorkspaceService", "getWorkspacesInProject", jsonObj, true,
      parser = RdWorkspaceServiceProxyGetWorkspacesInProjectResultParser())
  }
}
