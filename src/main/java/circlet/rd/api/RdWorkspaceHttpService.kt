package circlet.rd.api

interface RdWorkspaceHttpService {
    suspend fun activateWorkspace(workspace: WorkspaceIdentifier)
    suspend fun gatewayConnectionInfo(workspace: WorkspaceIdentifier, version: String?): RdGatewayConnectionInfo
    suspend fun restartWorkspace(workspace: WorkspaceIdentifier)
    suspend fun workspaceDetails(workspace: WorkspaceIdentifier): RdWorkspaceWithoutRefs
}

/** Names a workspace, by its id or by its external id; sent as a nested object tagged with the subclass name. */
sealed class WorkspaceIdentifier {
    data class Id(val id: String) : WorkspaceIdentifier()
    data class ExternalId(val externalId: String) : WorkspaceIdentifier()
}

/** Where a remote IDE client connects to the workspace, and the token it connects with. */
data class RdGatewayConnectionInfo(val url: String, val token: String)

/** A workspace's details, with the records it refers to given by their ids. */
data class RdWorkspaceWithoutRefs(val id: String, val name: String, val state: RdWorkspaceState, val projectId: String,
                                  val ownerPrincipal: String)
