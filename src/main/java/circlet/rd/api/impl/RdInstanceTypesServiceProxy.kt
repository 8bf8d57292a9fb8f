/*
 * Client-side proxy for RdInstanceTypesService that turns each suspend method call into a remote
 * call. Each method builds a Jackson ObjectNode from its arguments, wraps it in JsonObjectWrapper
 * and passes it to ApiService under the service name and its own method name. This all runs inside
 * __decorator.decorateApiCall. Nested arguments are written by jsonify_ helpers that receive
 * __service.registry, and results are read back by parse_ helpers or __parseString. The service
 * version is registered in init, so it is in place before any method can be called.
 */
package circlet.rd.api.impl

import circlet.client.api.compute.CpuAmount
import circlet.client.api.compute.MemoryAmount
import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.spaceport.RdInstanceTypeComputeConnectionDTO
import circlet.rd.api.spaceport.RdInstanceTypeDTO
import circlet.rd.api.spaceport.RdInstanceTypeDetailsDTO
import circlet.rd.api.spaceport.RdInstanceTypeIdentifier
import circlet.rd.api.spaceport.RdInstanceTypesService
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.databind.node.ObjectNode
import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.json.JsonBuilderContext
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

/**
 * Both constructor values are shared by every method: __service carries the request and registry,
 * and __decorator wraps each call.
 */
internal class RdInstanceTypesServiceProxy(val __service: ApiService, val __decorator: ApiDecorator) : RdInstanceTypesService {
    /**
     * Read-only alias that returns the same __service instance.
     */
    val _service get() = __service

    init {
        // Runs once per proxy at construction, before any method on this instance can send a call.
        __service.registerVersion("RdInstanceTypesService", "36befb99e452e54a0f25284a0d21bcef99ee651b")
    }
    /**
     * Always sends name, cpu, memory and volume. The three nullable strings are added only when
     * non-null, so a missing value leaves its key out of the JSON rather than writing a null. The
     * result is the response element's text, read through __parseString; makeCallNotNull is used
     * because the return type is a non-null String.
     */
    public override suspend fun createInstanceType(name: String, cpu: CpuAmount, memory: MemoryAmount, volume: MemoryAmount, storageClass: String?, volumeSnapshotClass: String?, connectionId: String?): String = __decorator.decorateApiCall {

        val factory = JsonNodeFactory(false)
        val rootNode : ObjectNode = factory.objectNode()
        val __jsonContext = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        __jsonContext.put("name", name)
        // putContext gives a child context for the key "cpu". A fresh object node is filled by
        // jsonify_CpuAmount and then attached under that key by nodeSetter, so the nested object
        // only appears once it is filled.
        __jsonContext.putContext("cpu").let {
            val node = it.factory.objectNode()
            val context = JsonBuilderContext(node, it.factory, it.mapper)
            if (cpu != null) {
                 jsonify_CpuAmount(
                cpu, context, __service.registry
                    )
            }
            it.nodeSetter(node)
        }
        __jsonContext.putContext("memory").let {
            val node = it.factory.objectNode()
            val context = JsonBuilderContext(node, it.factory, it.mapper)
            if (memory != null) {
                 jsonify_MemoryAmount(
                memory, context, __service.registry
                    )
            }
            it.nodeSetter(node)
        }
        // Volume is a MemoryAmount, so it goes through the same serializer as memory, just under
        // the key "volume".
        __jsonContext.putContext("volume").let {
            val node = it.factory.objectNode()
            val context = JsonBuilderContext(node, it.factory, it.mapper)
            if (volume != null) {
                 jsonify_MemoryAmount(
                volume, context, __service.registry
                    )
            }
            it.nodeSetter(node)
        }
                // For example, storageClass = null with connectionId = "c1" gives a body that has
                // "connectionId" but no "storageClass" key.
                if(storageClass != null) __jsonContext.put("storageClass", storageClass)
                if(volumeSnapshotClass != null) __jsonContext.put("volumeSnapshotClass", volumeSnapshotClass)
                if(connectionId != null) __jsonContext.put("connectionId", connectionId)

        __service.makeCallNotNull("RdInstanceTypesService", "createInstanceType", JsonObjectWrapper(rootNode), true) {__element, __context ->
            __context.__parseString(__element.asText())
        }
    }
    /**
     * The body holds only the id. makeCall is given no parser, so nothing is read from the
     * response and the method returns Unit.
     */
    public override suspend fun deleteInstanceType(id: String): Unit = __decorator.decorateApiCall {

        val factory = JsonNodeFactory(false)
        val rootNode : ObjectNode = factory.objectNode()
        val __jsonContext = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        __jsonContext.put("id", id)

        __service.makeCall("RdInstanceTypesService", "deleteInstanceType", JsonObjectWrapper(rootNode), true)
    }
    /**
     * Only id is always sent. Name, cpu and memory are added only when non-null. A call with just
     * an id therefore sends {"id": ...} and no other keys.
     */
    public override suspend fun editInstanceType(id: String, name: String?, cpu: CpuAmount?, memory: MemoryAmount?): Unit = __decorator.decorateApiCall {

        val factory = JsonNodeFactory(false)
        val rootNode : ObjectNode = factory.objectNode()
        val __jsonContext = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        __jsonContext.put("id", id)
                if(name != null) __jsonContext.put("name", name)
        // Unlike createInstanceType, the "cpu" key is created only inside the null check, so a
        // null cpu adds no empty object.
        if (cpu != null) {__jsonContext.putContext("cpu").let {
            val node = it.factory.objectNode()
            val context = JsonBuilderContext(node, it.factory, it.mapper)
            
                 jsonify_CpuAmount(
                cpu, context, __service.registry
                    )
            it.nodeSetter(node)
        }
        }
        if (memory != null) {__jsonContext.putContext("memory").let {
            val node = it.factory.objectNode()
            val context = JsonBuilderContext(node, it.factory, it.mapper)
            
                 jsonify_MemoryAmount(
                memory, context, __service.registry
                    )
            it.nodeSetter(node)
        }
        }

        __service.makeCall("RdInstanceTypesService", "editInstanceType", JsonObjectWrapper(rootNode), true)
    }
    /**
     * The identifier is written as a nested object under "identifier". makeCall is used here
     * rather than makeCallNotNull, which matches the nullable RdInstanceTypeDetailsDTO return
     * type.
     */
    public override suspend fun find(identifier: RdInstanceTypeIdentifier): RdInstanceTypeDetailsDTO? = __decorator.decorateApiCall {

        val factory = JsonNodeFactory(false)
        val rootNode : ObjectNode = factory.objectNode()
        val __jsonContext = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        __jsonContext.putContext("identifier").let {
            val node = it.factory.objectNode()
            val context = JsonBuilderContext(node, it.factory, it.mapper)
            if (identifier != null) {
                 jsonify_RdInstanceTypeIdentifier(
                identifier, context, __service.registry
                    )
            }
            it.nodeSetter(node)
        }
                
        __service.makeCall("RdInstanceTypesService", "find", JsonObjectWrapper(rootNode), true) {__element, __context ->
            parse_RdInstanceTypeDetailsDTO(
                __element, __context,
            )
        }
    }
    /**
     * The request has the same shape as find's, but the response is parsed as a non-null list of
     * RdInstanceTypeDTO.
     */
    public override suspend fun getCompatibleInstanceTypes(identifier: RdInstanceTypeIdentifier): List<RdInstanceTypeDTO> = __decorator.decorateApiCall {

        val factory = JsonNodeFactory(false)
        val rootNode : ObjectNode = factory.objectNode()
        val __jsonContext = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        __jsonContext.putContext("identifier").let {
            val node = it.factory.objectNode()
            val context = JsonBuilderContext(node, it.factory, it.mapper)
            if (identifier != null) {
                 jsonify_RdInstanceTypeIdentifier(
                identifier, context, __service.registry
                    )
            }
            it.nodeSetter(node)
        }
                
        __service.makeCallNotNull("RdInstanceTypesService", "getCompatibleInstanceTypes", JsonObjectWrapper(rootNode), true) {__element, __context ->
            parse_List_RdInstanceTypeDTO(
                __element, __context,
            )
        }
    }
    /**
     * Takes no arguments. The builder context is created but never written to.
     */
    public override suspend fun getComputeConnections(): List<RdInstanceTypeComputeConnectionDTO> = __decorator.decorateApiCall {

        val factory = JsonNodeFactory(false)
        val rootNode : ObjectNode = factory.objectNode()
        JsonBuilderContext(rootNode, factory, jsonTreeParser)
        
        // The body sent here is an empty JSON object, and the response is parsed as a list of
        // compute connections.
        __service.makeCallNotNull("RdInstanceTypesService", "getComputeConnections", JsonObjectWrapper(rootNode), true) {__element, __context ->
            parse_List_RdInstanceTypeComputeConnectionDTO(
                __element, __context,
            )
        }
    }
    /**
     * Paged query: batchInfo is always sent as a nested object, while the text and
     * computeConnectionId filters are added only when non-null. The response is parsed into a
     * Batch of RdInstanceTypeDTO.
     */
    public override suspend fun getInstanceTypes(batchInfo: BatchInfo, text: String?, computeConnectionId: String?): Batch<RdInstanceTypeDTO> = __decorator.decorateApiCall {

        val factory = JsonNodeFactory(false)
        val rootNode : ObjectNode = factory.objectNode()
        val __jsonContext = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        __jsonContext.putContext("batchInfo").let {
            val node = it.factory.objectNode()
            val context = JsonBuilderContext(node, it.factory, it.mapper)
            if (batchInfo != null) {
                 jsonify_BatchInfo(
                batchInfo, context, __service.registry
                    )
            }
            it.nodeSetter(node)
        }
                // With both filters null, the body holds only "batchInfo".
                if(text != null) __jsonContext.put("text", text)
                if(computeConnectionId != null) __jsonContext.put("computeConnectionId", computeConnectionId)

        __service.makeCallNotNull("RdInstanceTypesService", "getInstanceTypes", JsonObjectWrapper(rootNode), true) {__element, __context ->
            parse_Batch_RdInstanceTypeDTO(
                __element, __context,
            )
        }
    }
}
