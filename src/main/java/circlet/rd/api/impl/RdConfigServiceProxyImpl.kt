/*
 * Implements RdConfigService by delegation. Each method wraps its arguments, together with the
 * proxy itself, in its own ResultClosure object. It then returns whatever
 * __decorator.decorateApiCall yields for that closure. No method does any work beyond passing
 * arguments, so all other behaviour lives in the closures and the decorator. The proxy holds only
 * the service and the decorator, both fixed at construction, so calls share no mutable state and
 * may come in any order. Methods written without a return type take it from decorateApiCall's
 * result, which has to fit the interface's signature.
 */
package circlet.rd.api.impl

import circlet.platform.api.InitializedChannel
import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.DevenvCleanupConfig
import circlet.rd.api.IdeFeed
import circlet.rd.api.IdeType
import circlet.rd.api.IdeVersionSortOrder
import circlet.rd.api.RdCleanupConfig
import circlet.rd.api.RdConfigService
import circlet.rd.api.RdInstanceType
import circlet.rd.api.UpsertIdeFeed
import circlet.rd.api.WarmupCleanupConfig
import circlet.rd.api.ide.versions.IdeVersionDetails
import circlet.rd.api.ide.versions.IdeVersionQuality
import circlet.rd.api.ide.versions.PreferredIdeVersion
import circlet.rd.api.ide.versions.VerifiedPreferredIdeVersion
import libraries.coroutines.extra.LifetimeSource
import runtime.batch.Batch
import runtime.batch.BatchInfo

/**
 * A stateless singleton that declares no members, so any behaviour it has comes from ApiDecorator
 * itself.
 */
internal object RdConfigServiceApiDecorators : ApiDecorator

/** RdConfigService over [__service]: each call runs its ResultClosure through [__decorator]. */
internal class RdConfigServiceProxy(val __service: ApiService, val __decorator: ApiDecorator) : RdConfigService {
    /** The name some of the closures read the service by. */
    val _service get() = __service

    /**
     * The type id is passed through unchecked, so an empty or unknown id reaches the closure as it
     * is.
     */
    override suspend fun availableVersionQualities(ideTypeId: String): List<IdeVersionQuality> =
        __decorator.decorateApiCall(RdConfigServiceProxyAvailableVersionQualitiesResultClosure(this, ideTypeId))

    /**
     * No return type is written here, so it is inferred from decorateApiCall; deleteIdeFeed,
     * setFeedEnabled, setPreferredIdeVersion, testIdeFeed, updateCleanupConfig and updateIdeFeed
     * work the same way.
     */
    override suspend fun createIdeFeed(ideFeed: UpsertIdeFeed) =
        __decorator.decorateApiCall(RdConfigServiceProxyCreateIdeFeedResultClosure(this, ideFeed))

    override suspend fun deleteIdeFeed(ideFeedName: String) =
        __decorator.decorateApiCall(RdConfigServiceProxyDeleteIdeFeedResultClosure(this, ideFeedName))

    /**
     * The four filters are nullable and reach the closure unchanged, null included; only batchInfo
     * is required, and the result comes back as a Batch.
     */
    override suspend fun fetchIdeVersions(versionFilter: String?, ideTypeId: String?, onlyLastOfVersionAndQuality: Boolean?,
                                          sortOrder: IdeVersionSortOrder?, batchInfo: BatchInfo): Batch<IdeVersionDetails> =
        __decorator.decorateApiCall(RdConfigServiceProxyFetchIdeVersionsResultClosure(this, versionFilter, ideTypeId,
            onlyLastOfVersionAndQuality, sortOrder, batchInfo))

    override suspend fun findLatestBuild(ideTypeId: String, preferredVersion: PreferredIdeVersion): IdeVersionDetails? =
        __decorator.decorateApiCall(RdConfigServiceProxyFindLatestBuildResultClosure(this, ideTypeId, preferredVersion))

    override suspend fun getCleanupConfig(): RdCleanupConfig =
        __decorator.decorateApiCall(RdConfigServiceProxyGetCleanupConfigResultClosure(this))

    override suspend fun getIdeTypes(): List<IdeType> =
        __decorator.decorateApiCall(RdConfigServiceProxyGetIdeTypesResultClosure(this))

    /**
     * The only call here that takes a LifetimeSource; it returns an InitializedChannel whose two
     * type parameters are both List<IdeType>, matching the initial and channel parsers of
     * getIdeTypesFlux.
     */
    override suspend fun getIdeTypesFlux(lifetime: LifetimeSource): InitializedChannel<List<IdeType>, List<IdeType>> =
        __decorator.decorateApiCall(RdConfigServiceProxyGetIdeTypesFluxResultClosure(this, lifetime))

    override suspend fun getInstanceTypes(): List<RdInstanceType> =
        __decorator.decorateApiCall(RdConfigServiceProxyGetInstanceTypesResultClosure(this))

    override suspend fun getPreferredIdeVersion(ideTypeId: String): VerifiedPreferredIdeVersion =
        __decorator.decorateApiCall(RdConfigServiceProxyGetPreferredIdeVersionResultClosure(this, ideTypeId))

    /**
     * This call and isJumpServerAvailable take no arguments, so their closures receive only the
     * proxy.
     */
    override suspend fun isHotPoolAvailable(): Boolean =
        __decorator.decorateApiCall(RdConfigServiceProxyIsHotPoolAvailableResultClosure(this))

    override suspend fun isJumpServerAvailable(): Boolean =
        __decorator.decorateApiCall(RdConfigServiceProxyIsJumpServerAvailableResultClosure(this))

    override suspend fun listIdeFeeds(): List<IdeFeed> =
        __decorator.decorateApiCall(RdConfigServiceProxyListIdeFeedsResultClosure(this))

    /**
     * Each call builds a new closure, even when the same name and flag were just sent.
     */
    override suspend fun setFeedEnabled(ideFeedName: String, enabled: Boolean) =
        __decorator.decorateApiCall(RdConfigServiceProxySetFeedEnabledResultClosure(this, ideFeedName, enabled))

    override suspend fun setPreferredIdeVersion(ideTypeId: String, preferredVersion: PreferredIdeVersion) =
        __decorator.decorateApiCall(RdConfigServiceProxySetPreferredIdeVersionResultClosure(this, ideTypeId, preferredVersion))

    override suspend fun testIdeFeed(ideFeed: UpsertIdeFeed) =
        __decorator.decorateApiCall(RdConfigServiceProxyTestIdeFeedResultClosure(this, ideFeed))

    /**
     * Both cleanup parts must be given together; this signature offers no way to update only one
     * of them.
     */
    override suspend fun updateCleanupConfig(devenvCleanup: DevenvCleanupConfig, warmupCleanup: WarmupCleanupConfig) =
        __decorator.decorateApiCall(RdConfigServiceProxyUpdateCleanupConfigResultClosure(this, devenvCleanup, warmupCleanup))

    override suspend fun updateIdeFeed(ideFeed: UpsertIdeFeed) =
        __decorator.decorateApiCall(RdConfigServiceProxyUpdateIdeFeedResultClosure(this, ideFeed))
}
