/*
 * Builds a JSON object holding ideTypeId and sends it as the getPreferredIdeVersion call of
 * RdConfigService through the receiver's _service. It returns whatever the paired result parser
 * produces. Nothing is sent until the closure is invoked, since it is a suspend function value.
 */
package circlet.rd.api.impl

import circlet.rd.api.ide.versions.VerifiedPreferredIdeVersion

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyGetPreferredIdeVersionResultClosure(
    private val receiver: RdConfigServiceProxy,
    private val ideTypeId: String
) : suspend () -> VerifiedPreferredIdeVersion {
    override suspend fun invoke(): VerifiedPreferredIdeVersion {
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        JsonBuilderContext(rootNode, factory, jsonTreeParser).apply {
            // The JSON key is a string literal, so renaming the ideTypeId property leaves the
            // payload unchanged.
            put("ideTypeId", ideTypeId)
        }
        val payload: JsonObject = JsonObjectWrapper(rootNode)
        // makeCallNotNull requires a non-null result, parsed by the paired parser into
        // VerifiedPreferredIdeVersion.
        return receiver._service.makeCallNotNull("RdConfigService", "getPreferredIdeVersion", payload, true,
            parser = RdConfigServiceProxyGetPreferredIdeVersionResultParser())
    }
}
