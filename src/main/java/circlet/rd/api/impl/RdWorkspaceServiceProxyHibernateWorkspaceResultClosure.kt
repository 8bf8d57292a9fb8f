/*
 * When invoked, sends a hibernateWorkspace request for a single workspace through the proxy's
 * service. The body holds only the non-null workspaceId.
 */
package circlet.rd.api.impl

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

@Suppress("RedundantVisibilityModifier")
internal class RdWorkspaceServiceProxyHibernateWorkspaceResultClosure(private val proxy: RdWorkspaceServiceProxy,
  private val workspaceId: String) : suspend () -> Unit {
  public override suspend operator fun invoke(): Unit {
    val factory = JsonNodeFactory(false)
    val builtObject = factory.objectNode()
    val builder = JsonBuilderContext(builtObject, factory, jsonTreeParser)
    
    builder.put("workspaceId", workspaceId)
    
    val jsonObj : JsonObject = JsonObjectWrapper(builtObject)
    
    // makeCall is given no parser, so no reply value is returned and invoke yields Unit.
    proxy.__service.makeCall("RdWorkspaceService", "hibernateWorkspace", jsonObj, true)
  }
}
