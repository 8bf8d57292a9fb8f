/*
 * Gives RdWorkspaceServiceProxy one helper per call. Each helper builds a call object from the
 * receiver proxy and that call's arguments, invokes it at once with (), and returns what it
 * returns. Nothing is kept between calls. Every return type is inferred, so changing what a call
 * object returns also changes the helper's signature without any edit here.
 */
@file:Suppress("UNUSED_PARAMETER")

package circlet.rd.api.impl

import circlet.client.api.ProjectIdentifier
import circlet.client.api.ProjectKey
import circlet.platform.client.ApiService
import circlet.rd.api.RdCreateWorkspaceRequest
import circlet.rd.api.RdWorkspaceOwnerFilter
import circlet.rd.api.RdWorkspaceState
import circlet.rd.api.RdWorkspaceStateFilter
import circlet.rd.api.ide.versions.PreferredIdeVersion
import libraries.coroutines.extra.LifetimeSource
import runtime.batch.BatchInfo

// The xxxResult helpers RdWorkspaceServiceProxy calls. Each runs the class that makes the call; those
// classes take the proxy and read the service from it, so the service argument goes unused here.

internal suspend fun RdWorkspaceServiceProxy.activateWorkspaceResult(service: ApiService, workspaceId: String) =
    RdWorkspaceServiceProxyActivateWorkspaceResultClosure(this, workspaceId)()

internal suspend fun RdWorkspaceServiceProxy.canDownloadIdeLogsResult(service: ApiService, workspaceId: String) =
    RdWorkspaceServiceProxyCanDownloadIdeLogsResultClosure(this, workspaceId)()

/**
 * The whole list goes to one closure, so the ids travel in a single call rather than one call per
 * workspace.
 */
internal suspend fun RdWorkspaceServiceProxy.canOpenInIdeResult(service: ApiService, workspaceIds: List<String>) =
    RdWorkspaceServiceProxyCanOpenInIdeResultClosure(this, workspaceIds)()

/**
 * projectKey comes before createWorkspace here, in the same order the closure takes them.
 */
internal suspend fun RdWorkspaceServiceProxy.createWorkspaceResult(service: ApiService, projectKey: ProjectKey,
                                                                   createWorkspace: RdCreateWorkspaceRequest) =
    RdWorkspaceServiceProxyCreateWorkspaceResultClosure(this, projectKey, createWorkspace)()

/**
 * The argument is named workspaceTid, unlike the workspaceId of the other single-workspace
 * helpers, and is passed to the closure unchanged.
 */
internal suspend fun RdWorkspaceServiceProxy.deleteWorkspaceResult(service: ApiService, workspaceTid: String) =
    RdWorkspaceServiceProxyDeleteWorkspaceResultClosure(this, workspaceTid)()

internal suspend fun RdWorkspaceServiceProxy.getByExternalIdResult(service: ApiService, externalId: String) =
    RdWorkspaceServiceProxyGetByExternalIdResultClosure(this, externalId)()

internal suspend fun RdWorkspaceServiceProxy.getByIdResult(service: ApiService, id: String) =
    RdWorkspaceServiceProxyGetByIdResultClosure(this, id)()

/**
 * workspaceNumber comes before projectKey, in the closure call too, unlike createWorkspaceResult,
 * where projectKey leads.
 */
internal suspend fun RdWorkspaceServiceProxy.getByNumberInProjectResult(service: ApiService, workspaceNumber: Int, projectKey: ProjectKey) =
    RdWorkspaceServiceProxyGetByNumberInProjectResultClosure(this, workspaceNumber, projectKey)()

// ProjectWorkspacesCall, not the closure of the same method: only it sends devConfig.
internal suspend fun RdWorkspaceServiceProxy.getProjectWorkspacesResult(service: ApiService, states: Collection<RdWorkspaceState>?,
    ideTypeId: String?, batchInfo: BatchInfo?, ownerFilter: RdWorkspaceOwnerFilter?, repositoryName: String?, devConfig: String?,
    projectIdentifier: ProjectIdentifier) =
    ProjectWorkspacesCall(this, states, ideTypeId, batchInfo, ownerFilter, repositoryName, devConfig, projectIdentifier)()

/**
 * Unlike most helpers, this one takes a LifetimeSource and hands it to
 * RunningWorkspacesChannelLoader rather than to a ResultClosure. What the lifetime governs is up
 * to that loader.
 */
internal suspend fun RdWorkspaceServiceProxy.getRunningWorkspacesInRepositoryChannelResult(service: ApiService, lifetime: LifetimeSource,
                                                                                           repositoryId: String, projectKey: ProjectKey) =
    RunningWorkspacesChannelLoader(this, lifetime, repositoryId, projectKey)()

/**
 * Also goes through a loader class, WorkspacePreviewLoader, instead of a ResultClosure.
 */
internal suspend fun RdWorkspaceServiceProxy.getWorkspacePreviewResult(service: ApiService, workspaceId: String) =
    WorkspacePreviewLoader(this, workspaceId)()

/**
 * Each nullable filter is forwarded as it is, null included. repositoryId and ideTypeId are both
 * String? and keep the same order in the closure call, so swapping them would still compile.
 */
internal suspend fun RdWorkspaceServiceProxy.getWorkspacesByRepositoryIdResult(service: ApiService, repositoryId: String?,
    stateFilter: RdWorkspaceStateFilter?, ideTypeId: String?, batchInfo: BatchInfo?, ownerFilter: RdWorkspaceOwnerFilter?,
    projectIdentifier: ProjectIdentifier) =
    RdWorkspaceServiceProxyGetWorkspacesByRepositoryIdResultClosure(this, repositoryId, stateFilter, ideTypeId, batchInfo, ownerFilter,
        projectIdentifier)()

/**
 * Takes the same filters as getWorkspacesByRepositoryIdResult without repositoryId, and forwards
 * each one unchanged to its own closure.
 */
internal suspend fun RdWorkspaceServiceProxy.getWorkspacesInProjectResult(service: ApiService, stateFilter: RdWorkspaceStateFilter?,
    ideTypeId: String?, batchInfo: BatchInfo?, ownerFilter: RdWorkspaceOwnerFilter?, projectIdentifier: ProjectIdentifier) =
    RdWorkspaceServiceProxyGetWorkspacesInProjectResultClosure(this, stateFilter, ideTypeId, batchInfo, ownerFilter, projectIdentifier)()

/**
 * hibernateWorkspaceResult, openInIdeLinksResult, postponeDeletionResult and
 * restartWorkspaceResult share one shape: one workspaceId in, one closure built and invoked.
 */
internal suspend fun RdWorkspaceServiceProxy.hibernateWorkspaceResult(service: ApiService, workspaceId: String) =
    RdWorkspaceServiceProxyHibernateWorkspaceResultClosure(this, workspaceId)()

internal suspend fun RdWorkspaceServiceProxy.openInIdeLinksResult(service: ApiService, workspaceId: String) =
    RdWorkspaceServiceProxyOpenInIdeLinksResultClosure(this, workspaceId)()

internal suspend fun RdWorkspaceServiceProxy.postponeDeletionResult(service: ApiService, workspaceId: String) =
    RdWorkspaceServiceProxyPostponeDeletionResultClosure(this, workspaceId)()

internal suspend fun RdWorkspaceServiceProxy.restartWorkspaceResult(service: ApiService, workspaceId: String) =
    RdWorkspaceServiceProxyRestartWorkspaceResultClosure(this, workspaceId)()

/**
 * shared is a plain flag forwarded to the closure together with workspaceId.
 */
internal suspend fun RdWorkspaceServiceProxy.shareResult(service: ApiService, workspaceId: String, shared: Boolean) =
    RdWorkspaceServiceProxyShareResultClosure(this, workspaceId, shared)()

internal suspend fun RdWorkspaceServiceProxy.updateIdeVersionResult(service: ApiService, workspaceId: String, ideVersion: PreferredIdeVersion) =
    RdWorkspaceServiceProxyUpdateIdeVersionResultClosure(this, workspaceId, ideVersion)()
