/*
 * Wraps one update call as a suspend function: invoke builds a JSON argument object from the
 * configuration id and the optional update, sends it and reads nothing back.
 */
package circlet.rd.api.impl

import circlet.rd.api.spaceport.RdUpdateDevConfiguration

import runtime.json.jsonObjectNode

internal class RdDevConfigurationsServiceProxyUpdateResultClosure(
    private val proxy: RdDevConfigurationsServiceProxy,
    private val configurationId: String,
    private val update: RdUpdateDevConfiguration?
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        val args = jsonObjectNode {
            put("configurationId", configurationId)
            "update".putValue {
                // An empty object is still written when there is no update
                value {
                    // A non-null update is written into the value block through the service
                    // registry.
                    if (update != null) jsonify_RdUpdateDevConfiguration(update, this, proxy.__service.registry)
                }
            }
        }
        // makeCall is used without a parser because the function returns Unit and no reply is
        // read.
        proxy.__service.makeCall("RdDevConfigurationsService", "update", args, true)
    }
}
