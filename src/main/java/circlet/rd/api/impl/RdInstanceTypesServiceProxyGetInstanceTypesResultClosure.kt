/*
 * Requests a Batch of instance types, with optional text. Each invoke builds params with a nested
 * "batchInfo" object, written by jsonify_BatchInfo with the service registry. It adds "text" only
 * when it is set and decodes the reply with
 * RdInstanceTypesServiceProxyGetInstanceTypesResultParser.
 */
package circlet.rd.api.impl

import circlet.rd.api.spaceport.RdInstanceTypeDTO
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdInstanceTypesServiceProxyGetInstanceTypesResultClosure(
    private val proxy: RdInstanceTypesServiceProxy,
    private val text: String?,
    private val batchInfo: BatchInfo?
) : suspend () -> Batch<RdInstanceTypeDTO> {
    override suspend fun invoke(): Batch<RdInstanceTypeDTO> {
        val factory = JsonNodeFactory(false)
        val root = factory.objectNode()
        JsonBuilderContext(root, factory, jsonTreeParser).apply {
            // The nested object is filled in its own builder context and attached through
            // nodeSetter only afterwards.
            val valueContext = this.putContext("batchInfo")
            val obj = valueContext.factory.objectNode()
            JsonBuilderContext(obj, valueContext.factory, valueContext.mapper).apply {
                // !On nullable field 'batchInfo'
                if (batchInfo !== null) {
                    jsonify_BatchInfo(batchInfo, this, proxy._service.registry)
                }
            }
            // The object is attached even when batchInfo is null, so "batchInfo" is then sent as
            // an empty object. A null text, by contrast, is left out entirely.
            valueContext.nodeSetter(obj)
            if (text !== null) {
                this.put("text", text)
            }
        }
        val _params: JsonObject = JsonObjectWrapper(root)
        return proxy._service.makeCallNotNull("RdInstanceTypesService", "getInstanceTypes", _params, true,
                parser = RdInstanceTypesServiceProxyGetInstanceTypesResultParser())
    }
}
