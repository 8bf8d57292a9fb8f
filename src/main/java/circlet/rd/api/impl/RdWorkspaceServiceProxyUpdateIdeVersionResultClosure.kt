/*
 * Deferred suspend call asking RdWorkspaceService to update a workspace's preferred IDE version.
 * The payload holds the workspace id and an ideVersion entry, which is serialized with the
 * PreferredIdeVersion jsonify function and the service's registry.
 */
package circlet.rd.api.impl

import circlet.rd.api.ide.versions.PreferredIdeVersion
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonObjectNode

internal class RdWorkspaceServiceProxyUpdateIdeVersionResultClosure(
    private val proxy: RdWorkspaceServiceProxy,
    private val workspaceId: String,
    private val ideVersion: PreferredIdeVersion?
) : suspend () -> Unit {
    override suspend fun invoke() {
        val _payload: JsonObject = JsonObjectWrapper(jsonObjectNode {
            put("workspaceId", workspaceId)
            "ideVersion".putValue {
                value {
                    // When ideVersion is null, the ideVersion key is still declared, but this
                    // block writes nothing into its value.
                    if (ideVersion != null) {
                        jsonify_PreferredIdeVersion(ideVersion, this, proxy.__service.registry)
                    }
                }
            }
        })
        // The call is made whether or not an IDE version was given, and nothing is parsed from the
        // reply.
        proxy.__service.makeCall("RdWorkspaceService", "updateIdeVersion", _payload, true)
    }
}
