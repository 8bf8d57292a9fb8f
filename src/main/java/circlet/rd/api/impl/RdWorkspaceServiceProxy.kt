/*
 * Implements RdWorkspaceService on the client by forwarding each workspace operation to a matching
 * top-level function whose name ends in Result, handing it the shared ApiService. Every override
 * wraps that forwarding call in ApiDecorator.decorateApiCall, so whatever behaviour the decorator
 * adds applies uniformly to all operations. Constructing the proxy registers a version string
 * under the name "RdWorkspaceService" with the service before any method can run. The proxy keeps
 * no state beyond its two constructor references. Arguments pass through unchanged, but several
 * calls reorder them relative to the interface signature.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectIdentifier
import circlet.client.api.ProjectKey
import circlet.platform.api.InitializedChannel
import circlet.platform.api.Ref
import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.OpenInIDELinks
import circlet.rd.api.RdCreateWorkspaceRequest
import circlet.rd.api.RdWorkspaceOwnerFilter
import circlet.rd.api.RdWorkspacePreview
import circlet.rd.api.RdWorkspaceService
import circlet.rd.api.RdWorkspaceState
import circlet.rd.api.RdWorkspaceStateFilter
import circlet.rd.api.Rd_Workspace
import circlet.rd.api.RunningWorkspacesInRepositoryInitialRecord
import circlet.rd.api.RunningWorkspacesInRepositoryUpdate
import circlet.rd.api.ide.versions.PreferredIdeVersion
import libraries.coroutines.extra.LifetimeSource
import runtime.batch.Batch
import runtime.batch.BatchInfo

/**
 * Both constructor parameters are public vals, so callers can reach the same ApiService and
 * ApiDecorator instances the proxy uses.
 */
internal class RdWorkspaceServiceProxy(val __service: ApiService, val __decorator: ApiDecorator) : RdWorkspaceService {
    /**
     * Getter that returns the __service reference itself on each access; it does not copy the
     * service or build a new one.
     */
    val _service: ApiService get() = __service
    init {
        // Runs once per proxy instance, inside the constructor, so registration happens before the
        // first forwarded call rather than lazily on demand.
        __service.registerVersion("RdWorkspaceService", "51d4d18e21532d4ccb161fe903594ce87004ccb2")
    }
    override suspend fun activateWorkspace(workspaceId: String) {
        // For Unit-returning operations, the return simply passes through whatever decorateApiCall
        // yields for a Unit block.
        return  __decorator.decorateApiCall { activateWorkspaceResult(__service, workspaceId) }
    }

    override suspend fun canDownloadIdeLogs(workspaceId: String): Boolean {
        // The Boolean comes straight from the decorated helper call; the proxy adds no default or
        // fallback value.
        return  __decorator.decorateApiCall { canDownloadIdeLogsResult(__service, workspaceId) }
    }

    override suspend fun canOpenInIde(workspaceIds: List<String>): List<String> {
        // The list of workspace ids is handed over as given, with no filtering, deduplication or
        // empty-list check here.
        return  __decorator.decorateApiCall { canOpenInIdeResult(__service, workspaceIds) }
    }

    override suspend fun createWorkspace(projectKey: ProjectKey, createWorkspace: RdCreateWorkspaceRequest): Ref<Rd_Workspace> {
        return  __decorator.decorateApiCall { createWorkspaceResult(__service, projectKey, createWorkspace) }
    }

    override suspend fun deleteWorkspace(workspaceTid: String) {
        return  __decorator.decorateApiCall { deleteWorkspaceResult(__service, workspaceTid) }
    }

    override suspend fun getByExternalId(externalId: String): Ref<Rd_Workspace> {
        return  __decorator.decorateApiCall { getByExternalIdResult(__service, externalId) }
    }

    override suspend fun getById(id: String): Ref<Rd_Workspace> {
        return  __decorator.decorateApiCall { getByIdResult(__service, id) }
    }

    override suspend fun getByNumberInProject(projectKey: ProjectKey, workspaceNumber: Int): Ref<Rd_Workspace> {
        // The helper takes workspaceNumber before projectKey, the reverse of the interface order.
        // Because the types differ, the compiler rejects a swapped call.
        return  __decorator.decorateApiCall { getByNumberInProjectResult(__service,
            workspaceNumber,
            projectKey) }
    }

    override suspend fun getProjectWorkspaces(projectIdentifier: ProjectIdentifier,
                                              states: Collection<RdWorkspaceState>?,
                                              ideTypeId: String?,
                                              batchInfo: BatchInfo?,
                                              ownerFilter: RdWorkspaceOwnerFilter?,
                                              repositoryName: String?,
                                              devConfig: String?): Batch<Ref<Rd_Workspace>> {
        // projectIdentifier moves from first position in the interface to last in the helper call.
        // The nullable filters and batchInfo are forwarded as is, so null reaches the helper
        // without being replaced.
        return  __decorator.decorateApiCall { getProjectWorkspacesResult(__service,
            states,
            ideTypeId,
            batchInfo,
            ownerFilter,
            repositoryName,
            devConfig,
            projectIdentifier) }
    }

    override suspend fun getRunningWorkspacesInRepositoryChannel(lifetime: LifetimeSource, projectKey: ProjectKey,
                                                                 repositoryId: String): InitializedChannel<RunningWorkspacesInRepositoryUpdate, List<RunningWorkspacesInRepositoryInitialRecord>> {
        // The caller's LifetimeSource is passed through untouched, and repositoryId comes before
        // projectKey. The initialized channel the helper returns is handed back without wrapping.
        return  __decorator.decorateApiCall { getRunningWorkspacesInRepositoryChannelResult(__service,
            lifetime,
            repositoryId, projectKey) }
    }

    override suspend fun getWorkspacePreview(workspaceId: String): RdWorkspacePreview {
        return  __decorator.decorateApiCall { getWorkspacePreviewResult(__service, workspaceId) }
    }

    override suspend fun getWorkspacesByRepositoryId(projectIdentifier: ProjectIdentifier,
                                                     repositoryId: String?,
                                                     stateFilter: RdWorkspaceStateFilter?,
                                                     ideTypeId: String?,
                                                     batchInfo: BatchInfo?,
                                                     ownerFilter: RdWorkspaceOwnerFilter?): Batch<Ref<Rd_Workspace>> {
        // As in getProjectWorkspaces, projectIdentifier is moved to the end, and every nullable
        // filter reaches the helper unchanged.
        return  __decorator.decorateApiCall { getWorkspacesByRepositoryIdResult(__service,
            repositoryId,
            stateFilter,
            ideTypeId,
            batchInfo,
            ownerFilter, projectIdentifier) }
    }

    override suspend fun getWorkspacesInProject(projectIdentifier: ProjectIdentifier,
                                                stateFilter: RdWorkspaceStateFilter?,
                                                ideTypeId: String?,
                                                batchInfo: BatchInfo?,
                                                ownerFilter: RdWorkspaceOwnerFilter?): Batch<Ref<Rd_Workspace>> {
        // Same pattern again: projectIdentifier goes last, and stateFilter, ideTypeId, batchInfo
        // and ownerFilter are forwarded without defaults.
        return  __decorator.decorateApiCall { getWorkspacesInProjectResult(__service,
            stateFilter,
            ideTypeId,
            batchInfo,
            ownerFilter, projectIdentifier) }
    }

    override suspend fun hibernateWorkspace(workspaceId: String) {
        return  __decorator.decorateApiCall { hibernateWorkspaceResult(__service, workspaceId) }
    }

    override suspend fun openInIdeLinks(workspaceId: String): OpenInIDELinks {
        return  __decorator.decorateApiCall { openInIdeLinksResult(__service, workspaceId) }
    }

    override suspend fun postponeDeletion(workspaceId: String) {
        return  __decorator.decorateApiCall { postponeDeletionResult(__service, workspaceId) }
    }

    override suspend fun restartWorkspace(workspaceId: String) {
        return  __decorator.decorateApiCall { restartWorkspaceResult(__service, workspaceId) }
    }

    override suspend fun share(workspaceId: String, shared: Boolean) {
        // The shared flag is forwarded directly, so one call covers both enabling and disabling
        // sharing.
        return  __decorator.decorateApiCall { shareResult(__service, workspaceId, shared) }
    }

    override suspend fun updateIdeVersion(workspaceId: String, ideVersion: PreferredIdeVersion) {
        // Argument order here matches the interface: workspaceId first, then the
        // PreferredIdeVersion.
        return  __decorator.decorateApiCall { updateIdeVersionResult(__service,
            workspaceId,
            ideVersion) }
    }
}
