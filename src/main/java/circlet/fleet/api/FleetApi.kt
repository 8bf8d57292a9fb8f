/*
 * Declares the Fleet workspace API: three suspend service interfaces, the state and filter enums,
 * and the records those services pass. Workspaces are handed back as Ref<Fleet_Workspace>, not as
 * whole records, and each workspace points at its health record through another Ref.
 * Fleet_Workspace and FleetHealth each belong to an arena object through their arenaId, so both
 * arena ids must stay in step with those objects. The channel methods take a LifetimeSource and
 * return an InitializedChannel whose type arguments name an update type and then an initial-record
 * type.
 */
package circlet.fleet.api

import circlet.client.api.ProjectKey
import circlet.client.api.M2ChannelRecord
import circlet.client.api.TD_MemberProfile
import circlet.platform.api.Arena
import circlet.platform.api.InitializedChannel
import circlet.platform.api.KDateTime
import circlet.platform.api.Ref
import libraries.coroutines.extra.LifetimeSource
import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.reactive.Maybe
import kotlin.reflect.KClass

/**
 * Workspaces are found by project key plus number, while delete and restart take a tid string
 * instead of a Ref.
 */
interface FleetWorkspaceService {
    suspend fun createWorkspace(projectKey: ProjectKey, createWorkspace: FleetCreateWorkspace): Ref<Fleet_Workspace>
    suspend fun deleteWorkspace(workspaceTid: String)
    /**
     * The result is nullable, so a caller must handle a number that gives no workspace.
     */
    suspend fun getByNumberInProject(projectKey: ProjectKey, workspaceNumber: Int): Ref<Fleet_Workspace>?
    suspend fun getRunningWorkspacesInRepositoryChannel(lifetime: LifetimeSource, projectKey: ProjectKey, repositoryId: String):
        InitializedChannel<RunningWorkspacesInRepositoryUpdate, List<RunningWorkspacesInRepositoryInitialRecord>>
    /**
     * Both the initial value and the updates are Maybe<Ref>, so "no workspace for this merge
     * request" arrives as a value rather than as null.
     */
    suspend fun getWorkspaceForMergeRequestChannel(lifetime: LifetimeSource, projectKey: ProjectKey, mergeRequestNumber: Int):
        InitializedChannel<Maybe<Ref<Fleet_Workspace>>, Maybe<Ref<Fleet_Workspace>>>
    /**
     * Repository, filter and paging are all nullable; results come back one Batch of Refs at a
     * time.
     */
    suspend fun getWorkspaces(projectKey: ProjectKey, repositoryId: String?, filter: FleetWorkspaceStateFilter?,
                              batchInfo: BatchInfo?): Batch<Ref<Fleet_Workspace>>
    /**
     * The initial record groups workspaces per repository, and each update carries a single
     * workspace with its repository id, which is nullable as in the initial items.
     */
    suspend fun getWorkspacesInProjectChannel(lifetime: LifetimeSource, projectKey: ProjectKey, filter: FleetWorkspaceStateFilter?,
                                              initialBatchSize: Int?): InitializedChannel<WorkspaceInProjectUpdate, WorkspacesInProjectInitialRecord>
    suspend fun restartWorkspace(workspaceTid: String)
}

interface FleetConfigService {
    suspend fun getInstanceTypes(): List<FleetInstance>
    suspend fun installersDownloadLink(): String
}

interface FleetInternalService {
    suspend fun generateRedirectLink(externalId: String): String
}

enum class FleetWorkspaceState { Starting, Running, Hibernated, Stopped, Deleted }

enum class FleetWorkspaceStateFilter { Active, Archived, All }

enum class FleetHealthState { Unknown, Healthy, Unhealthy }

/**
 * The units sit in the field names; for example milliCpus 1500 is one and a half CPU cores.
 */
data class FleetWorkspaceResources(val milliCpus: Int, val memoryMb: Int, val volumeGb: Int)

/**
 * ownerUser is nullable while ownerPrincipal is not, so code that shows an owner cannot rely on
 * the member profile being present.
 */
data class Fleet_Workspace(
    val id: String,
    val archived: Boolean,
    val name: String,
    val state: FleetWorkspaceState,
    val projectId: String,
    val number: Int,
    val externalId: String,
    val vcsData: WorkspaceVcsData?,
    val resources: FleetWorkspaceResources,
    val ownerUser: Ref<TD_MemberProfile>?,
    val ownerPrincipal: String,
    val created: KDateTime,
    val updated: KDateTime,
    val computeTaskId: String,
    val channel: Ref<M2ChannelRecord>,
    val health: Ref<FleetHealth>,
    val temporaryId: String?,
    val arenaId: String,
) {
    data class WorkspaceVcsData(val repoName: String, val branchName: String, val revision: String, val mergeRequestNumber: Int?)
}

/**
 * The two connection flags are nullable Booleans, so each has three cases: true, false and unset.
 */
data class FleetHealth(
    val id: String,
    val healthState: FleetHealthState,
    val updated: KDateTime,
    val code: Int?,
    val fsdConnected: Boolean?,
    val backendConnected: Boolean?,
    val projectId: String,
) {
    /**
     * These computed properties sit outside the constructor, so they take no part in the data
     * class's equals, copy or component functions; archived is fixed at false, temporaryId at
     * null, and arenaId is read from FleetWorkspaceHealthArena.
     */
    val archived: Boolean get() = false
    val arenaId: String get() = FleetWorkspaceHealthArena.arenaId
    val temporaryId: String? get() = null
}

/**
 * Fleet_Workspace takes arenaId as a constructor field, unlike FleetHealth, which derives it, so a
 * workspace record built with another id would not match this arena.
 */
object FleetWorkspaceArena : Arena {
    override val arenaId = "fleet.workspaces"
    override val recordClass: KClass<*> = Fleet_Workspace::class
}

object FleetWorkspaceHealthArena : Arena {
    override val arenaId = "fleet.workspaces.health"
    override val recordClass: KClass<*> = FleetHealth::class
}

/**
 * createWorkspace accepts a null source as well as one of these two subclasses.
 */
sealed class FleetWorkspaceSource {
    data class Branch(val branchName: String, val repoName: String, val revision: String) : FleetWorkspaceSource()
    data class MergeRequest(val number: Int) : FleetWorkspaceSource()
}

data class FleetCreateWorkspace(val workspaceName: String, val source: FleetWorkspaceSource?, val instanceTypeId: String)

data class FleetInstance(val id: String, val name: String, val vcpus: Int, val memMb: Int, val volumeGb: Int, val enabled: Boolean)

/**
 * In updates the workspace Ref is nullable, while in the initial records it never is.
 */
data class RunningWorkspacesInRepositoryUpdate(val branch: String, val workspaceRef: Ref<Fleet_Workspace>?)

data class RunningWorkspacesInRepositoryInitialRecord(val branch: String, val workspaceRef: Ref<Fleet_Workspace>)

data class WorkspaceInProjectUpdate(val repositoryId: String?, val workspaceRef: Ref<Fleet_Workspace>)

/**
 * Each item pairs a repository id, possibly null, with a Batch of that repository's workspaces.
 */
data class WorkspacesInProjectRecordItem(val repositoryId: String?, val workspacesBatch: Batch<Ref<Fleet_Workspace>>)

data class WorkspacesInProjectInitialRecord(val items: List<WorkspacesInProjectRecordItem>)
