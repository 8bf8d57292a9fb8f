/*
 * Declares the main dev-environment workspace service and the filters and records it uses.
 * Workspaces are looked up by id, external id or project number and come back as
 * Ref<Rd_Workspace>; lists are paged with BatchInfo and narrowed by state, IDE type, owner,
 * repository or dev configuration, each of these optional. Running workspaces in a repository
 * stream over an InitializedChannel under a LifetimeSource, keyed by branch. The running-workspace
 * records share their names with the fleet ones but point at Rd_Workspace.
 */
package circlet.rd.api

import circlet.client.api.ProjectIdentifier
import circlet.client.api.ProjectKey
import circlet.platform.api.ApiFlag
import circlet.platform.api.InitializedChannel
import circlet.platform.api.Ref
import circlet.rd.api.ide.versions.PreferredIdeVersion
import libraries.coroutines.extra.LifetimeSource
import runtime.batch.Batch
import runtime.batch.BatchInfo

interface RdWorkspaceService {
    object Flags {
        object LogsTab : ApiFlag
    }

    suspend fun activateWorkspace(workspaceId: String)
    suspend fun canDownloadIdeLogs(workspaceId: String): Boolean
    /**
     * Takes a list of workspace ids and returns a list of ids.
     */
    suspend fun canOpenInIde(workspaceIds: List<String>): List<String>
    suspend fun createWorkspace(projectKey: ProjectKey, createWorkspace: RdCreateWorkspaceRequest): Ref<Rd_Workspace>
    suspend fun deleteWorkspace(workspaceTid: String)
    /**
     * These lookups return a non-null Ref, unlike the fleet getByNumberInProject, which may return
     * null.
     */
    suspend fun getByExternalId(externalId: String): Ref<Rd_Workspace>
    suspend fun getById(id: String): Ref<Rd_Workspace>
    suspend fun getByNumberInProject(projectKey: ProjectKey, workspaceNumber: Int): Ref<Rd_Workspace>
    /**
     * states is a Collection of exact states, whereas the two methods below filter by
     * RdWorkspaceStateFilter.
     */
    suspend fun getProjectWorkspaces(projectIdentifier: ProjectIdentifier, states: Collection<RdWorkspaceState>?, ideTypeId: String?,
                                     batchInfo: BatchInfo?, ownerFilter: RdWorkspaceOwnerFilter?, repositoryName: String?,
                                     devConfig: String?): Batch<Ref<Rd_Workspace>>
    suspend fun getRunningWorkspacesInRepositoryChannel(lifetime: LifetimeSource, projectKey: ProjectKey, repositoryId: String):
        InitializedChannel<RunningWorkspacesInRepositoryUpdate, List<RunningWorkspacesInRepositoryInitialRecord>>
    suspend fun getWorkspacePreview(workspaceId: String): RdWorkspacePreview
    /**
     * repositoryId is nullable here, like every other filter.
     */
    suspend fun getWorkspacesByRepositoryId(projectIdentifier: ProjectIdentifier, repositoryId: String?, stateFilter: RdWorkspaceStateFilter?,
                                            ideTypeId: String?, batchInfo: BatchInfo?, ownerFilter: RdWorkspaceOwnerFilter?): Batch<Ref<Rd_Workspace>>
    suspend fun getWorkspacesInProject(projectIdentifier: ProjectIdentifier, stateFilter: RdWorkspaceStateFilter?, ideTypeId: String?,
                                       batchInfo: BatchInfo?, ownerFilter: RdWorkspaceOwnerFilter?): Batch<Ref<Rd_Workspace>>
    suspend fun hibernateWorkspace(workspaceId: String)
    suspend fun openInIdeLinks(workspaceId: String): OpenInIDELinks
    suspend fun postponeDeletion(workspaceId: String)
    suspend fun restartWorkspace(workspaceId: String)
    suspend fun share(workspaceId: String, shared: Boolean)
    suspend fun updateIdeVersion(workspaceId: String, ideVersion: PreferredIdeVersion)
}

enum class RdWorkspaceStateFilter { Active, Archived, All }

/**
 * The owner filter is relative to the caller, as in Mine or Others.
 */
enum class RdWorkspaceOwnerFilter { Mine, Others, All }

/**
 * devConfigurationId is required, and name is nullable.
 */
data class RdCreateWorkspaceRequest(val devConfigurationId: String, val name: String?)

data class RdWorkspacePreview(val id: String, val name: String, val state: RdWorkspaceState)

/**
 * browserLink is nullable, while ideLink is always present.
 */
data class OpenInIDELinks(val ideLink: String, val browserLink: String?)

data class RunningWorkspacesInRepositoryInitialRecord(val branch: String, val workspaceRef: Ref<Rd_Workspace>)

/**
 * In updates the workspace Ref is nullable, while in the initial record it never is.
 */
data class RunningWorkspacesInRepositoryUpdate(val branch: String, val workspaceRef: Ref<Rd_Workspace>?)
