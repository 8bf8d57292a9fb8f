/*
 * Implements FleetInternalService on the client side by turning each method into a named remote
 * call on an ApiService. Each method builds a Jackson JSON object as the payload and passes it,
 * with the service and method names, to makeCallNotNull, which decodes the reply with a list
 * parser. Neither method takes arguments, so both payloads stay empty objects. Construction
 * registers a version string for the service, so registration comes before any call.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiService
import circlet.rd.api.AvailableParamOverride
import circlet.rd.api.FleetInternalService
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObjectWrapper
import runtime.json.jackson

@Suppress("SpellCheckingInspection", "EscapedSpaceCharacters")
private class FleetInternalServiceProxy(val __service: ApiService) : FleetInternalService {
    init {
        __service.registerVersion("FleetInternalService", "7f958e4a3625949e0beea01bc53bc02930c7f969")
    }

    override suspend fun getAvailableParamsOverrides(): List<AvailableParamOverride> {
        // Passing false means the factory does not keep decimals in exact BigDecimal form; nothing
        // numeric is written here either way.
        val _factory = JsonNodeFactory(false)
        val _payload = JsonObjectWrapper(_factory.objectNode().also {
            // No fields are put through this context, so the payload is sent as {}.
            JsonBuilderContext(it, _factory, jackson)
        })

        return __service.makeCallNotNull("FleetInternalService", "getAvailableParamsOverrides",
            _payload,
            true,
            parser = { json, context ->
                parse_List_AvailableParamOverride(json, context)
            }
        )
    }

    override suspend fun getImagesToPull(): List<String> {
        val _factory = JsonNodeFactory(false)
        val _payload = JsonObjectWrapper(_factory.objectNode().also {
            JsonBuilderContext(it, _factory, jackson)
        })

        return __service.makeCallNotNull("FleetInternalService", "getImagesToPull",
            _payload,
            true,
            parser = { json, context ->
                parse_List_String(json, context)
            }
        )
    }
}

@Suppress("SpellCheckingInspection", "EscapedSpaceCharacters")
fun ApiService.fleetInternalService(): FleetInternalService {
    // Each call builds a new proxy, so the init registration runs again for every proxy obtained
    // this way.
    return FleetInternalServiceProxy(this)
}
