/*
 * Wraps a deferred remote call that asks RdWorkspaceService for one workspace's open-in-IDE links,
 * sending only the workspace id and returning the reply as OpenInIDELinks.
 */
package circlet.rd.api.impl

import circlet.rd.api.OpenInIDELinks
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonObjectNode

internal class RdWorkspaceServiceProxyOpenInIdeLinksResultClosure(
    private val proxy: RdWorkspaceServiceProxy,
    private val workspaceId: String
) : suspend () -> OpenInIDELinks {
    override suspend fun invoke(): OpenInIDELinks {
        val _payload: JsonObject = JsonObjectWrapper(jsonObjectNode {
            put("workspaceId", workspaceId)
        })
        // The not-null call with a dedicated parser turns the reply into OpenInIDELinks.
        return proxy.__service.makeCallNotNull("RdWorkspaceService", "openInIdeLinks", _payload, true, parser = RdWorkspaceServiceProxyOpenInIdeLinksResultParser())
    }
}
