package circlet.rd.api.impl

import circlet.rd.api.RdWorkspacePreview
import runtime.json.JsonObject
import runtime.json.jsonObjectNode

// Requests the preview of a workspace by its id.
internal class WorkspacePreviewLoader(private val proxy : RdWorkspaceServiceProxy, private val workspaceId : String) {
    suspend operator fun invoke() : RdWorkspacePreview {
        val __json_payload : JsonObject = jsonObjectNode { 
            run {
                put("workspaceId", workspaceId)
            }
            
        }
        // A plain service address, without the flux prefix the channel call uses.
        // Unlike the channel loader, this uses makeCall, not makeCallNotNull.
        return proxy.__service.makeCall("RdWorkspaceService", "getWorkspacePreview", __json_payload, true, parser = WorkspacePreviewParser()::invoke)
    }
}
