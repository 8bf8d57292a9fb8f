/*
 * Wraps one get call as a suspend function that runs only when invoked; each invoke sends the
 * configuration id and parses the reply into a single configuration ref.
 */
package circlet.rd.api.impl

import circlet.platform.api.Ref
import circlet.rd.api.spaceport.RdDevConfiguration

import runtime.json.jsonObjectNode

internal class RdDevConfigurationsServiceProxyGetResultClosure(
    private val proxy: RdDevConfigurationsServiceProxy,
    private val configurationId: String
) : suspend () -> Ref<RdDevConfiguration> {
    override suspend operator fun invoke(): Ref<RdDevConfiguration> {
        val args = jsonObjectNode { put("configurationId", configurationId) }
        // A new RdDevConfigurationsServiceProxyGetResultParser is built for each reply and applied
        // at once to the JSON and context.
        return proxy.__service.makeCallNotNull("RdDevConfigurationsService", "get", args, true) { json, context ->
            RdDevConfigurationsServiceProxyGetResultParser()(json, context)
        }
    }
}
