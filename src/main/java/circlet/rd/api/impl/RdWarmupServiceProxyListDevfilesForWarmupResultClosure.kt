/*
 * Turns the arguments of a listDevfilesForWarmup request into a Jackson object tree and hands it
 * to the proxy's service, together with a parser that reads the reply as a list of
 * DevfileForWarmup. The project identifier is written as a nested object built in its own builder
 * context. Repository name and revision become plain string fields on the root object.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectIdentifier
import circlet.rd.api.warmup.DevfileForWarmup

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWarmupServiceProxyListDevfilesForWarmupResultClosure internal constructor(private val proxy: RdWarmupServiceProxy, private val repositoryName: String, private val revision: String, private val projectIdentifier: ProjectIdentifier?) : suspend () -> List<DevfileForWarmup> {
  override suspend fun invoke(): List<DevfileForWarmup> {
    val factory = JsonNodeFactory(false)
    val rootNode = factory.objectNode()
    JsonBuilderContext(rootNode, factory, jsonTreeParser).also {
      // The nested object is filled first and then attached through the context's node setter
      val projectIdentifierContext = it.putContext("projectIdentifier")
      val projectIdentifierNode = projectIdentifierContext.factory.objectNode()
      // When projectIdentifier is null this block writes nothing. The empty object node is still
      // handed to the node setter below, so the key is set to an empty object rather than left
      // out.
      JsonBuilderContext(projectIdentifierNode, projectIdentifierContext.factory, projectIdentifierContext.mapper).also { value ->
        if (projectIdentifier != null) {
          jsonify_ProjectIdentifier(projectIdentifier, value, proxy.__service.registry)
        }
      }
      projectIdentifierContext.nodeSetter.invoke(projectIdentifierNode)
      // repositoryName and revision are non-null parameters, so both fields are written on every
      // call; only the nested identifier can end up empty.
      it.put("repositoryName", repositoryName)
      it.put("revision", revision)
    }
    val _payload: JsonObject = JsonObjectWrapper(rootNode)
    return proxy.__service.makeCallNotNull("RdWarmupService", "listDevfilesForWarmup", _payload, true, null, RdWarmupServiceProxyListDevfilesForWarmupResultParser())
  }
}
