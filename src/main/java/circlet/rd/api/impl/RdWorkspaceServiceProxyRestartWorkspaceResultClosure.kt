/*
 * Parameterless suspend function that sends a restartWorkspace request for one captured workspace
 * id to RdWorkspaceService each time it is invoked.
 */
package circlet.rd.api.impl

import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonObjectNode

internal class RdWorkspaceServiceProxyRestartWorkspaceResultClosure(
    private val proxy: RdWorkspaceServiceProxy,
    private val workspaceId: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val _payload: JsonObject = JsonObjectWrapper(jsonObjectNode {
            put("workspaceId", workspaceId)
        })
        // No parser is passed and the result is not used, so invoke returns Unit.
        proxy.__service.makeCall("RdWorkspaceService", "restartWorkspace", _payload, true)
    }
}
