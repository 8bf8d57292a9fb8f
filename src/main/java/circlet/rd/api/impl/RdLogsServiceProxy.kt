/*
 * Exposes the logs service's two streaming calls over an ApiService. Each call checks the LogsTab
 * flag, packs its arguments into a JSON object and builds a flux id from the service's next id. It
 * opens a channel under that id that parses each payload, then makes the flux call with the same
 * id in its packet metadata and parses the first reply. It returns the channel and that first
 * reply together as an InitializedChannel.
 */
package circlet.rd.api.impl

import circlet.platform.api.FluxId
import circlet.platform.api.InitializedChannel
import circlet.platform.api.PacketMeta
import circlet.platform.client.ApiService
import circlet.platform.client.ApiDecorator
import circlet.platform.client.CallContext
import circlet.platform.client.ParseResult
import circlet.platform.client.channel
import circlet.platform.client.handleTermination
import circlet.platform.client.check
import circlet.rd.api.RdDevEnvLogs
import circlet.rd.api.RdLogsService
import circlet.rd.api.RdWarmupLogs
import circlet.rd.api.RdWarmupStepLogs
import circlet.rd.api.RdWorkspaceService
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser
import libraries.coroutines.extra.LifetimeSource

/**
 * The constructor registers the interface version with the service, and every call body runs
 * inside the decorator's decorateApiCall.
 */
private class RdLogsServiceProxy(val __service: ApiService, val __decorator: ApiDecorator) : RdLogsService {
    init {
        __service.registerVersion("RdLogsService", "0ecadb9ce0602fed9e0af3f2d733fbd2a578782c")
    }
    /**
     * Both the first reply and each later payload are parsed as RdDevEnvLogs, and limitPerBatch is
     * sent as given, with no range check here.
     */
    override suspend fun devEnvLogs(lifetime: LifetimeSource, computeTaskId: String, limitPerBatch: Int): InitializedChannel<RdDevEnvLogs, RdDevEnvLogs> = __decorator.decorateApiCall {
        check(RdWorkspaceService.Flags.LogsTab, __service)
        val __data = JsonNodeFactory(false).run {
            objectNode().also {
                val __b = JsonBuilderContext(it, this, jsonTreeParser)
                __b.put("computeTaskId", computeTaskId)
                __b.put("limitPerBatch", limitPerBatch)
            }
        }.let { JsonObjectWrapper(it) }
        // The same id string is passed as the second PacketMeta field in the call below, which
        // ties the call to this channel.
        val __fluxId = FluxId("RdLogsService::devEnvLogs/${__service.nextId()}")
        val __channel = channel(__fluxId, __service, lifetime) {
            val __fluxContext = CallContext(__service)
            ParseResult(parse_RdDevEnvLogs(it.payload, __fluxContext), __fluxContext)
        }
        // Termination handling for the flux id is registered only after makeCallNotNull returns,
        // so if the call throws, none is registered and no InitializedChannel is built.
        __service.makeCallNotNull("flux/RdLogsService", "devEnvLogs", __data, false, PacketMeta(null, __fluxId.fluxId, 1, null)) {__data, __context ->parse_RdDevEnvLogs(__data, __context) }.also {
            __fluxId.handleTermination(__service, lifetime)
        }.let{ InitializedChannel(__channel, it) }
    }

    /**
     * Unlike devEnvLogs, the first reply is parsed as RdWarmupLogs while streamed payloads are
     * parsed as RdWarmupStepLogs, matching the two type arguments of the returned channel.
     */
    override suspend fun warmupLogs(lifetime: LifetimeSource, warmupExecId: String, limitPerBatch: Int): InitializedChannel<RdWarmupStepLogs, RdWarmupLogs> = __decorator.decorateApiCall {
        check(RdWorkspaceService.Flags.LogsTab, __service)
        val __data = JsonNodeFactory(false).run {
            objectNode().also {
                val __b = JsonBuilderContext(it, this, jsonTreeParser)
                __b.put("warmupExecId", warmupExecId)
                __b.put("limitPerBatch", limitPerBatch)
            }
        }.let { JsonObjectWrapper(it) }
        val __fluxId = FluxId("RdLogsService::warmupLogs/${__service.nextId()}")
        val __channel = channel(__fluxId, __service, lifetime) {
            val __fluxContext = CallContext(__service)
            ParseResult(parse_RdWarmupStepLogs(it.payload, __fluxContext), __fluxContext)
        }
        __service.makeCallNotNull("flux/RdLogsService", "warmupLogs", __data, false, PacketMeta(null, __fluxId.fluxId, 1, null)) {__data, __context ->parse_RdWarmupLogs(__data, __context) }.also {
            __fluxId.handleTermination(__service, lifetime)
        }.let{ InitializedChannel(__channel, it) }
    }

}

/**
 * Each call builds a new proxy, so the version registration in its constructor runs again every
 * time.
 */
fun ApiService.rdLogsService(): RdLogsService = RdLogsServiceProxy(this, RdLogsServiceApiDecorators)
