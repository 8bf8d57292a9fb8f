/*
 * Declares the configuration service for dev environments, which covers IDE types and versions,
 * IDE feeds, cleanup settings and instance types, together with the records it uses. Creating,
 * updating and testing a feed all take the same UpsertIdeFeed record, while deleting a feed or
 * switching it on and off names the feed by its name. Cleanup settings are read back bundled in
 * one RdCleanupConfig and written as two separate arguments.
 */
package circlet.rd.api

import circlet.platform.api.ApiFlag
import circlet.platform.api.InitializedChannel
import circlet.rd.api.ide.versions.IdeVersionDetails
import circlet.rd.api.ide.versions.IdeVersionQuality
import circlet.rd.api.ide.versions.PreferredIdeVersion
import circlet.rd.api.ide.versions.VerifiedPreferredIdeVersion
import libraries.coroutines.extra.LifetimeSource
import runtime.batch.Batch
import runtime.batch.BatchInfo

interface RdConfigService {
    /**
     * The flags are ApiFlag marker objects with no members.
     */
    object Flags {
        object EditableDataCleanup : ApiFlag
        object HotPool : ApiFlag
    }

    suspend fun availableVersionQualities(ideTypeId: String): List<IdeVersionQuality>
    suspend fun createIdeFeed(ideFeed: UpsertIdeFeed)
    suspend fun deleteIdeFeed(ideFeedName: String)
    /**
     * batchInfo is required here, while every filter, the sort order and the "only last of version
     * and quality" switch are nullable.
     */
    suspend fun fetchIdeVersions(versionFilter: String?, ideTypeId: String?, onlyLastOfVersionAndQuality: Boolean?,
                                 sortOrder: IdeVersionSortOrder?, batchInfo: BatchInfo): Batch<IdeVersionDetails>
    /**
     * The result is nullable, so a caller must handle the case where no build is found for the
     * preferred version.
     */
    suspend fun findLatestBuild(ideTypeId: String, preferredVersion: PreferredIdeVersion): IdeVersionDetails?
    suspend fun getCleanupConfig(): RdCleanupConfig
    suspend fun getIdeTypes(): List<IdeType>
    suspend fun getIdeTypesFlux(lifetime: LifetimeSource): InitializedChannel<List<IdeType>, List<IdeType>>
    suspend fun getInstanceTypes(): List<RdInstanceType>
    suspend fun getPreferredIdeVersion(ideTypeId: String): VerifiedPreferredIdeVersion
    suspend fun isHotPoolAvailable(): Boolean
    suspend fun isJumpServerAvailable(): Boolean
    suspend fun listIdeFeeds(): List<IdeFeed>
    suspend fun setFeedEnabled(ideFeedName: String, enabled: Boolean)
    suspend fun setPreferredIdeVersion(ideTypeId: String, preferredVersion: PreferredIdeVersion)
    suspend fun testIdeFeed(ideFeed: UpsertIdeFeed)
    /**
     * Both configs are required, so to change only one of them a caller passes the other as read
     * from getCleanupConfig.
     */
    suspend fun updateCleanupConfig(devenvCleanup: DevenvCleanupConfig, warmupCleanup: WarmupCleanupConfig)
    suspend fun updateIdeFeed(ideFeed: UpsertIdeFeed)
}

enum class IdeVersionSortOrder { Ascending, Descending }

/** How the server signs in to a feed; sent tagged with the subclass name. */
sealed interface FeedAuth

/**
 * The password and the token travel as plain fields of these records.
 */
data class BasicFeedAuth(val username: String, val password: String) : FeedAuth

data class BearerFeedAuth(val token: String) : FeedAuth

/** A feed of IDE builds as it is created, updated or tested; [name] identifies it. */
data class UpsertIdeFeed(val name: String, val url: String, val auth: FeedAuth?)

data class IdeFeed(val name: String, val url: String, val enabled: Boolean)

/**
 * afterDays is a count of days, paired with its own enabled switch; WarmupCleanupConfig has the
 * same shape.
 */
data class DevenvCleanupConfig(val enabled: Boolean, val afterDays: Int)

data class WarmupCleanupConfig(val enabled: Boolean, val afterDays: Int)

data class RdCleanupConfig(val devenvCleanup: DevenvCleanupConfig, val warmupCleanup: WarmupCleanupConfig)

/**
 * Instance types reuse RdWorkspaceResources, the same resources record a workspace carries.
 */
data class RdInstanceType(val id: String, val name: String, val resources: RdWorkspaceResources)
