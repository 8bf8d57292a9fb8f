/*
 * Exposes FleetInternalService over an ApiService. Construction registers the service's version
 * string, and generateRedirectLink sends externalId in a JSON object and reads the reply as a
 * single string.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetInternalService
import circlet.platform.client.ApiService
import runtime.json.asValue
import runtime.json.jsonObjectNode
import runtime.json.stringValue

private class FleetInternalServiceProxy(val __service: ApiService) : FleetInternalService {
    init {
        __service.registerVersion("FleetInternalService", "98328413cc88ad3f66017462e410fcd3c3cfe730")
    }

    override suspend fun generateRedirectLink(externalId: String): String {
        val _payload = jsonObjectNode() {
            // The argument is sent under the key externalId, the payload's only field.
            put("externalId", externalId)
        }
        return __service.makeCallNotNull("FleetInternalService", "generateRedirectLink", _payload, true) { json, context ->
            stringValue(asValue(json))
        }
    }
}

fun ApiService.fleetInternalService(): FleetInternalService = FleetInternalServiceProxy(this)
