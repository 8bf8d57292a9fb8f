/*
 * Wraps one getProjectSettings remote call as a suspend function object. Invoking it serializes
 * the optional project identifier into a JSON payload, sends the payload through the proxy's
 * ApiService, and parses the reply into RdProjectSettings.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectIdentifier
import circlet.rd.api.RdProjectSettings
import runtime.json.jsonObjectNode

internal class RdProjectSettingsServiceProxyGetProjectSettingsResultClosure(
    private val proxy: RdProjectSettingsServiceProxy,
    private val projectIdentifier: ProjectIdentifier?
) : suspend () -> RdProjectSettings {
    override suspend fun invoke(): RdProjectSettings {
        val payload = jsonObjectNode {
            "projectIdentifier".putValue {
                value {
                    // A null identifier skips jsonify_ProjectIdentifier, so the projectIdentifier
                    // value block stays empty.
                    projectIdentifier?.let { jsonify_ProjectIdentifier(it, this, proxy.__service.registry) }
                }
            }
        }
        // The result must not be null.
        return proxy.__service.makeCallNotNull(
            "RdProjectSettingsService", "getProjectSettings", payload, canWrap = true,
            parser = RdProjectSettingsServiceProxyGetProjectSettingsResultParser()
        )
    }
}
