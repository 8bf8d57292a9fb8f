/*
 * Exposes FleetConfigService over an ApiService. Construction registers a version string for the
 * service. Each method then sends a JSON payload under the service and method names through
 * makeCallNotNull and converts the reply: instance types go through parse_List_FleetInstance, and
 * the download link is read as one string.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetConfigService
import circlet.fleet.api.FleetInstance
import circlet.platform.client.ApiService
import runtime.json.asValue
import runtime.json.jsonObjectNode
import runtime.json.stringValue

private class FleetConfigServiceProxy(val __service: ApiService) : FleetConfigService {
    /**
     * Runs on each construction, so every proxy made by fleetConfigService() registers the version
     * before its first call.
     */
    init {
        __service.registerVersion("FleetConfigService", "22af16b3eea64629c0c214fa999f929e63db5f5b")
    }

    override suspend fun getInstanceTypes(): List<FleetInstance> {
        // Neither method takes arguments, so the payload is an empty JSON object.
        val _payload = jsonObjectNode() {
        }
        return __service.makeCallNotNull("FleetConfigService", "getInstanceTypes", _payload, true) { json, context ->
            parse_List_FleetInstance(json, context)
        }
    }

    override suspend fun installersDownloadLink(): String {
        val _payload = jsonObjectNode() {
        }
        return __service.makeCallNotNull("FleetConfigService", "installersDownloadLink", _payload, true) { json, context ->
            stringValue(asValue(json))
        }
    }
}

fun ApiService.fleetConfigService(): FleetConfigService = FleetConfigServiceProxy(this)
