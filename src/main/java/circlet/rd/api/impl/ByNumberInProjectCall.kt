/*
 * Builds a JSON request from a project key and a workspace number, then sends it to the workspace
 * service's getByNumberInProject method and returns the parsed workspace reference, which may be
 * null.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectKey
import circlet.platform.api.Ref
import circlet.rd.api.Rd_Workspace
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonObjectNode

private class ByNumberInProjectCall(
    private val proxy: RdWorkspaceServiceProxy,
    private val workspaceNumber: Int,
    private val projectKey: ProjectKey?
) {
    suspend operator fun invoke(): Ref<Rd_Workspace>? {
        val json = jsonObjectNode {
            // "projectKey" is always written as an object, empty when the key is absent
            "projectKey".putValue {
                value {
                    if (projectKey != null) {
                        jsonify_ProjectKey(projectKey, this, proxy.__service.registry)
                    }
                }
            }
            put("workspaceNumber", workspaceNumber)
        }
        val payload: JsonObject = JsonObjectWrapper(json)
        // The payload goes through makeCall with a parser for a nullable reference, so callers
        // must handle a null result.
        return this.proxy.__service.makeCall("RdWorkspaceService", "getByNumberInProject", payload, true, parser = { json, context -> parse_RefNullable_Rd_Workspace(json, context) })
    }
}
