/*
 * Wraps one updateProjectSettings remote call as a suspend function object. Invoking it serializes
 * the optional update under projectSettingsUpdate and sends it through the proxy's ApiService
 * without parsing any reply.
 */
package circlet.rd.api.impl

import circlet.rd.api.RdProjectSettingsUpdate
import runtime.json.jsonObjectNode

internal class RdProjectSettingsServiceProxyUpdateProjectSettingsResultClosure(
    private val proxy: RdProjectSettingsServiceProxy,
    private val update: RdProjectSettingsUpdate?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val payload = jsonObjectNode {
            "projectSettingsUpdate".putValue {
                value {
                    // A null update skips serialization, so the field's value block stays empty.
                    update?.let { jsonify_RdProjectSettingsUpdate(it, this, proxy.__service.registry) }
                }
            }
        }
        proxy.__service.makeCall(
            "RdProjectSettingsService", "updateProjectSettings", payload, canWrap = true
        )
    }
}
