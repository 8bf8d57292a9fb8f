/*
 * Wraps one getByRepoConnectionId call as a suspend function that runs only when invoked; each
 * invoke sends the repo connection id and turns the reply into a list of configuration refs.
 */
package circlet.rd.api.impl

import circlet.platform.api.Ref
import circlet.rd.api.spaceport.RdDevConfiguration

import runtime.json.jsonObjectNode

internal class RdDevConfigurationsServiceProxyGetByRepoConnectionIdResultClosure(
    private val proxy: RdDevConfigurationsServiceProxy,
    private val repoConnectionId: String
) : suspend () -> List<Ref<RdDevConfiguration>> {
    override suspend operator fun invoke(): List<Ref<RdDevConfiguration>> {
        val args = jsonObjectNode { put("repoConnectionId", repoConnectionId) }
        // The reply goes to parse_List_Ref_RdDevConfiguration with the call's context, and the
        // non-null variant matches the non-null list this closure returns.
        return proxy.__service.makeCallNotNull("RdDevConfigurationsService", "getByRepoConnectionId", args, true) { json, context ->
            parse_List_Ref_RdDevConfiguration(json, context)
        }
    }
}
