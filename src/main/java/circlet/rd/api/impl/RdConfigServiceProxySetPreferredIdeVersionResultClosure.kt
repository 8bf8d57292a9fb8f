/*
 * Sends an RdConfigService setPreferredIdeVersion call when the suspend closure is invoked. It
 * builds a JSON object holding the IDE type id and a nested preferred-version object, wraps it,
 * and passes it to the proxy service's makeCall. Each invoke builds a fresh tree.
 */
package circlet.rd.api.impl

import circlet.rd.api.ide.versions.PreferredIdeVersion

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxySetPreferredIdeVersionResultClosure(
    private val proxy: RdConfigServiceProxy,
    private val ideTypeId: String,
    private val preferredVersion: PreferredIdeVersion?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val __input: JsonObject = run {
            val factory = JsonNodeFactory(false)
            val rootNode = factory.objectNode()
            val rootBuilder = JsonBuilderContext(rootNode, factory, jsonTreeParser)
            rootBuilder.put("ideTypeId", ideTypeId)
            // A nested object is always created and handed to nodeSetter, so a null
            // preferredVersion yields an empty object under this key rather than leaving the key
            // out.
            val valueBuilder = rootBuilder.putContext("preferredVersion")
            val objNode = valueBuilder.factory.objectNode()
            val objBuilder = JsonBuilderContext(objNode, valueBuilder.factory, valueBuilder.mapper)
            if (preferredVersion != null)
                jsonify_PreferredIdeVersion(preferredVersion, objBuilder, proxy.__service.registry)
            valueBuilder.nodeSetter(objNode)
            JsonObjectWrapper(rootNode)
        }
        proxy.__service.makeCall("RdConfigService", "setPreferredIdeVersion", __input, true)
    }
}
