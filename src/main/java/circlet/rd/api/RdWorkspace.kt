/*
 * Declares the records of a dev-environment workspace, its IDE type and its health, along with the
 * arena objects those records belong to. Rd_Workspace embeds its IdeType, VCS data, resources and
 * IDE version directly, but refers to its project, owner, channel and health record through Refs.
 * Each arena object pairs a fixed id with its record class, and the records carry or derive that
 * same id.
 */
package circlet.rd.api

import circlet.client.api.M2ChannelRecord
import circlet.client.api.PR_Project
import circlet.client.api.TD_MemberProfile
import circlet.platform.api.Arena
import circlet.platform.api.KDateTime
import circlet.platform.api.Ref
import circlet.rd.api.spaceport.RdDevConfiguration
import kotlin.reflect.KClass

/**
 * The eap flag sits among the display names of the IDE.
 */
data class IdeNames(val fullName: String, val shortName: String, val productName: String, val installerName: String,
                    val eap: Boolean)

data class IdeType(val id: String, val name: String, val names: IdeNames, val productCode: String, val icon: String)

enum class RdWorkspaceState { Starting, Running, Hibernated, Stopped, Deleted }

/**
 * Unlike the fleet VCS data, this record is never null on a workspace and also lists repositories
 * and whether the branch is the default one.
 */
data class RdWorkspaceVcsData(val repositories: List<String>, val mergeRequestNumber: Int?, val repoName: String,
                              val branchName: String, val revision: String, val defaultBranch: Boolean)

data class RdWorkspaceResources(val milliCpus: Int, val memoryMb: Int, val volumeGb: Int)

data class WorkspaceIdeVersionDetails(val buildNumber: String, val versionName: String, val quality: String?)

/**
 * Custom is the only subclass declared, so a when over this type needs just that one branch.
 */
sealed class RdWorkspaceDevContainerImage {
    data class Custom(val image: String) : RdWorkspaceDevContainerImage()
}

/**
 * Many links to other things are nullable, among them the owner's profile, the instance type, the
 * dev configuration, the warmup run, the region and the hibernation reason, while ownerPrincipal
 * and ownerName never are.
 */
data class Rd_Workspace(
    val id: String,
    val archived: Boolean,
    val ide: IdeType,
    val name: String,
    val state: RdWorkspaceState,
    val stateMessage: String?,
    val project: Ref<PR_Project>,
    val number: Int,
    val externalId: String,
    val vcsData: RdWorkspaceVcsData,
    val description: String?,
    val resources: RdWorkspaceResources,
    val ownerUser: Ref<TD_MemberProfile>?,
    val ownerPrincipal: String,
    val created: KDateTime,
    val updated: KDateTime,
    val computeTaskId: String,
    val channel: Ref<M2ChannelRecord>,
    val health: Ref<RdHealth>,
    val temporaryId: String?,
    val ideVersion: WorkspaceIdeVersionDetails,
    val repoConnectionId: String?,
    val devConfigurationId: String?,
    val instanceTypeId: String?,
    val warmupExecId: String?,
    val devContainerImage: RdWorkspaceDevContainerImage,
    val computeConnectionId: String?,
    val region: String?,
    val hibernationReason: String?,
    val arenaId: String,
    val ownerName: String,
)

enum class RdHealthState { Unknown, Healthy, Unhealthy }

/**
 * arenaId is a computed property outside the constructor, so it is not part of equals or copy; it
 * is always read from RdWsHealthArena.
 */
data class RdHealth(
    val id: String,
    val healthState: RdHealthState,
    val updated: KDateTime,
    val code: Int?,
    val projectId: String,
) {
    val arenaId: String get() = RdWsHealthArena.arenaId
}

/** A warmup run from a dev configuration. */
data class RdFromDevConfiguration(val devConfiguration: Ref<RdDevConfiguration>)

/**
 * Rd_Workspace takes arenaId as a constructor field, so it has to be set to this arena's id by
 * whoever builds it.
 */
object RdWorkspaceArena : Arena {
    override val arenaId = "rd.workspaces"
    override val recordClass: KClass<*> = Rd_Workspace::class
}

object RdWsHealthArena : Arena {
    override val arenaId = "rd.workspaces.health"
    override val recordClass: KClass<*> = RdHealth::class
}
