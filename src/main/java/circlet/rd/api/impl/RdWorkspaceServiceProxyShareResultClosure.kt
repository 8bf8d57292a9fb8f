/*
 * Deferred suspend call to RdWorkspaceService's share method, sending the captured workspace id
 * together with the shared flag fixed at construction.
 */
package circlet.rd.api.impl

import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonObjectNode

internal class RdWorkspaceServiceProxyShareResultClosure(
    private val proxy: RdWorkspaceServiceProxy,
    private val workspaceId: String,
    private val shared: Boolean
) : suspend () -> Unit {
    /**
     * A new payload is built and sent on every invocation, so invoking twice sends the request
     * twice.
     */
    override suspend fun invoke() {
        val _payload: JsonObject = JsonObjectWrapper(jsonObjectNode {
            put("workspaceId", workspaceId)
            put("shared", shared)
        })
        proxy.__service.makeCall("RdWorkspaceService", "share", _payload, true)
    }
}
