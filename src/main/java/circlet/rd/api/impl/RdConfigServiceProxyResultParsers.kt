/*
 * Holds the reply parsers for RdConfigService. Each class implements a suspend function type and
 * forwards straight to the matching parse_ function, so the classes carry no logic or state of
 * their own. getIdeTypesFlux has two parsers: one for the reply that opens the subscription, and
 * one, built with the proxy, for each packet pushed later. Several classes share one parse
 * function, so changing parse_List_IdeType, for example, changes what getIdeTypes and both flux
 * parsers produce. Likewise, changing parse_Boolean changes both availability checks.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.Packet
import circlet.platform.client.ParseResult
import circlet.rd.api.IdeFeed
import circlet.rd.api.IdeType
import circlet.rd.api.RdCleanupConfig
import circlet.rd.api.RdInstanceType
import circlet.rd.api.ide.versions.IdeVersionDetails
import circlet.rd.api.ide.versions.IdeVersionQuality
import circlet.rd.api.ide.versions.VerifiedPreferredIdeVersion
import runtime.batch.Batch
import runtime.json.JsonElement

// The parsers the RdConfigService closures hand to makeCall: each reads the reply as its result type.

internal class RdConfigServiceProxyAvailableVersionQualitiesResultParser : suspend (JsonElement, CallContext) -> List<IdeVersionQuality> {
    override suspend fun invoke(json: JsonElement, context: CallContext) = parse_List_IdeVersionQuality(json, context)
}

/**
 * The shape of the page, including its next and totalCount fields, is decided entirely by
 * parse_Batch_IdeVersionDetails.
 */
internal class RdConfigServiceProxyFetchIdeVersionsResultParser : suspend (JsonElement, CallContext) -> Batch<IdeVersionDetails> {
    override suspend fun invoke(json: JsonElement, context: CallContext) = parse_Batch_IdeVersionDetails(json, context)
}

internal class RdConfigServiceProxyFindLatestBuildResultParser : suspend (JsonElement, CallContext) -> IdeVersionDetails {
    override suspend fun invoke(json: JsonElement, context: CallContext) = parse_IdeVersionDetails(json, context)
}

internal class RdConfigServiceProxyGetCleanupConfigResultParser : suspend (JsonElement, CallContext) -> RdCleanupConfig {
    override suspend fun invoke(json: JsonElement, context: CallContext) = parse_RdCleanupConfig(json, context)
}

internal class RdConfigServiceProxyGetIdeTypesResultParser : suspend (JsonElement, CallContext) -> List<IdeType> {
    override suspend fun invoke(json: JsonElement, context: CallContext) = parse_List_IdeType(json, context)
}

/**
 * Same parse as the getIdeTypes parser, so the flux's first value has the same shape as a plain
 * getIdeTypes reply.
 */
internal class RdConfigServiceProxyGetIdeTypesFluxResultInitialParser : suspend (JsonElement, CallContext) -> List<IdeType> {
    override suspend fun invoke(json: JsonElement, context: CallContext) = parse_List_IdeType(json, context)
}

/** Reads each packet pushed to getIdeTypesFlux's channel, in a context of the proxy's service. */
internal class RdConfigServiceProxyGetIdeTypesFluxResultChannelParser(private val proxy: RdConfigServiceProxy) :
    suspend (Packet) -> ParseResult<List<IdeType>> {
    /**
     * Unlike the other parsers, this one gets a bare Packet and no context, so it builds a new
     * context from the proxy's service for every packet. It returns that context inside the
     * ParseResult, next to the parsed list.
     */
    override suspend fun invoke(packet: Packet): ParseResult<List<IdeType>> {
        // Written out in full because the imported name CallContext refers to
        // circlet.platform.api.CallContext, not to this client class.
        val context = circlet.platform.client.CallContext(proxy.__service)
        return ParseResult(parse_List_IdeType(packet.payload, context), context)
    }
}

internal class RdConfigServiceProxyGetInstanceTypesResultParser : suspend (JsonElement, CallContext) -> List<RdInstanceType> {
    override suspend fun invoke(json: JsonElement, context: CallContext) = parse_List_RdInstanceType(json, context)
}

internal class RdConfigServiceProxyGetPreferredIdeVersionResultParser : suspend (JsonElement, CallContext) -> VerifiedPreferredIdeVersion {
    override suspend fun invoke(json: JsonElement, context: CallContext) = parse_VerifiedPreferredIdeVersion(json, context)
}

/**
 * The hot pool and jump server checks both use parse_Boolean and differ only by class.
 */
internal class RdConfigServiceProxyIsHotPoolAvailableResultParser : suspend (JsonElement, CallContext) -> Boolean {
    override suspend fun invoke(json: JsonElement, context: CallContext) = parse_Boolean(json, context)
}

internal class RdConfigServiceProxyIsJumpServerAvailableResultParser : suspend (JsonElement, CallContext) -> Boolean {
    override suspend fun invoke(json: JsonElement, context: CallContext) = parse_Boolean(json, context)
}

internal class RdConfigServiceProxyListIdeFeedsResultParser : suspend (JsonElement, CallContext) -> List<IdeFeed> {
    override suspend fun invoke(json: JsonElement, context: CallContext) = parse_List_IdeFeed(json, context)
}
