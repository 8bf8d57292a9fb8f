package circlet.rd.api.impl

import circlet.rd.api.RdWorkspacePreview
import runtime.json.JsonObject
import runtime.json.jsonObjectNode

// Requests the preview of a workspace by its id.
internal class WorkspacePreviewLoader(private val proxy : RdWorkspaceServiceProxy, private val workspaceId : String) {
    suspend operator fun invoke() : RdWorkspacePreview {
        val _workspaceId = workspaceId
        
        val __json_payload : JsonObject = jsonObjectNode { 
            run {
                put("workspaceId", _workspaceId)
            }
            
        }
        val __service = proxy.__service
        // A plain service address, without the flux prefix the channel call uses.
        val __remoteAddress = "RdWorkspaceService"
        val __name = "getWorkspacePreview"
        val __payload = __json_payload
        val __marker = true
        val __handler = WorkspacePreviewParser()::invoke
        // Unlike the channel loader, this uses makeCall, not makeCallNotNull.
        return __service.makeCall(__remoteAddress, __name, __payload, __marker, parser = __handler)
    }
}
