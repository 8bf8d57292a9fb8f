/*
 * Implements RdInternalService on the client by routing calls through an ApiService: building a
 * proxy registers the service version, and each request sends a JSON payload and parses the reply.
 * The extension function at the end wraps an ApiService in this proxy.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiService
import circlet.rd.api.AvailableParamOverride
import circlet.rd.api.RdInternalService

import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.databind.node.ObjectNode

import runtime.json.JsonBuilderContext
import runtime.json.JsonObjectWrapper
import runtime.json.jackson

internal class RdInternalServiceProxy(val __service: ApiService) : RdInternalService {
    init {
        // Runs in the constructor, so the version is registered before any call is made.
        __service.registerVersion("RdInternalService", "c45838c87167fca65c021267da3c903cdecb800a")
    }

    override suspend fun getAvailableParamsOverrides(): List<AvailableParamOverride> {
        // The call takes no arguments, so the payload is an empty JSON object.
        val factory = JsonNodeFactory(false)
        val rootNode: ObjectNode = factory.objectNode()
        JsonBuilderContext(rootNode, factory, jackson)
        val _payload = JsonObjectWrapper(rootNode)
        // The reply is decoded into the result list by parse_List_AvailableParamOverride.
        return __service.makeCallNotNull("RdInternalService", "getAvailableParamsOverrides", _payload, true) { _json, _context -> parse_List_AvailableParamOverride(_json, _context) }
    }
}

/**
 * Each call builds a new proxy, so the version is registered again.
 */
fun ApiService.rdInternalService(): RdInternalService = RdInternalServiceProxy(this)
