/*
 * Sends a find call and returns the instance type details or null. Each invoke puts the identifier
 * as a nested object under "identifier", written by jsonify_RdInstanceTypeIdentifier with the
 * service registry. RdInstanceTypesServiceProxyFindResultParser decodes the reply.
 */
package circlet.rd.api.impl

import circlet.rd.api.spaceport.RdInstanceTypeDetailsDTO
import circlet.rd.api.spaceport.RdInstanceTypeIdentifier
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdInstanceTypesServiceProxyFindResultClosure(
    private val proxy: RdInstanceTypesServiceProxy,
    private val identifier: RdInstanceTypeIdentifier?
) : suspend () -> RdInstanceTypeDetailsDTO? {
    override suspend fun invoke(): RdInstanceTypeDetailsDTO? {
        val factory = JsonNodeFactory(false)
        val root = factory.objectNode()
        JsonBuilderContext(root, factory, jsonTreeParser).apply {
            // putContext reserves the "identifier" slot, and the nested object is filled in its
            // own builder context before it is attached.
            val valueContext = this.putContext("identifier")
            val obj = valueContext.factory.objectNode()
            JsonBuilderContext(obj, valueContext.factory, valueContext.mapper).apply {
                // !On nullable field 'identifier'
                if (identifier !== null) {
                    jsonify_RdInstanceTypeIdentifier(identifier, this, proxy._service.registry)
                }
            }
            // This runs even when identifier is null, so the request still carries "identifier",
            // holding an empty object rather than leaving the key out.
            valueContext.nodeSetter(obj)
        }
        val _params: JsonObject = JsonObjectWrapper(root)
        // The nullable result comes straight from makeCall and the parser, with no default added
        // here.
        return proxy._service.makeCall("RdInstanceTypesService", "find", _params, true,
                parser = RdInstanceTypesServiceProxyFindResultParser())
    }
}
