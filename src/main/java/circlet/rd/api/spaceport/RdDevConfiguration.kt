/*
 * Declares the dev configuration and repo connection records and the parts a configuration is
 * built from. It also declares two arenas, each pairing an arena id string with the record class
 * that arena holds.
 */
package circlet.rd.api.spaceport

import circlet.client.api.PR_Project
import circlet.client.api.code.FetchCredentials
import circlet.platform.api.Arena
import circlet.platform.api.Ref
import circlet.rd.api.IdeType
import kotlin.reflect.KClass

sealed class RdDevContainerImage {
    /**
     * Default is an object, so every use of it is the same instance.
     */
    object Default : RdDevContainerImage()
}

data class RdDevContainer(val image: RdDevContainerImage, val dockerfilePath: String?)

data class RdDevConfigurationIde(val ideType: IdeType, val version: String?, val plugins: List<String>)

data class DevConfigurationInstanceType(val id: String)

/**
 * Carries onPush and schedule like DevConfigurationWarmupTriggers, plus enabled, commands and a
 * timeout in minutes held as a Long.
 */
data class DevConfigurationWarmup(val enabled: Boolean, val schedule: String?, val commands: List<String>,
                                  val timeoutMinutes: Long, val onPush: Boolean)

data class RdDevConfiguration(
    val id: String,
    val name: String,
    val repositories: List<String>,
    val devContainer: RdDevContainer,
    val ide: RdDevConfigurationIde,
    val devfilePath: String,
    val instanceType: DevConfigurationInstanceType,
    val project: Ref<PR_Project>,
    val repoConnectionId: String?,
    val warmup: DevConfigurationWarmup,
    val description: String?,
    val computeConnectionId: String?,
    val region: String?,
    val createdBy: String?,
    val visibility: String?,
    val archived: Boolean,
    val arenaId: String,
    val created: String?,
    val updated: String?,
)

data class RdRepoConnection(
    val id: String,
    val name: String,
    val url: String,
    val defaultBranch: String,
    val description: String?,
    val fetchCredentials: FetchCredentials,
    val archived: Boolean,
    val username: String?,
    val arenaId: String,
)

/**
 * recordClass ties this arena to RdDevConfiguration, just as RdRepoConnectionArena ties its own to
 * RdRepoConnection.
 */
object RdDevConfigurationArena : Arena {
    override val arenaId = "rd.devconfigurations"
    override val recordClass: KClass<*> = RdDevConfiguration::class
}

object RdRepoConnectionArena : Arena {
    override val arenaId = "rd.repoconnections"
    override val recordClass: KClass<*> = RdRepoConnection::class
}
