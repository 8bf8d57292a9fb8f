/*
 * Forwards every RdWarmupService call to a remote API through the ApiService, wrapping each one in
 * the ApiDecorator's decorateApiCall. Each method builds a JSON payload from its arguments, sends
 * it under the service name and method name, and turns the reply into the declared return type
 * with a type-specific parse function. The init block registers the service version at
 * construction, so this happens before any method runs. warmupStepsStatuses is the one streaming
 * call: it opens a channel keyed by a fresh flux id, makes an initial call tagged with that id,
 * and returns the first value together with the channel for later ones.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectIdentifier
import circlet.platform.api.FluxId
import circlet.platform.api.InitializedChannel
import circlet.platform.api.PacketMeta
import circlet.platform.api.Ref
import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.platform.client.CallContext
import circlet.platform.client.ParseResult
import circlet.platform.client.channel
import circlet.platform.client.check
import circlet.platform.client.handleTermination
import circlet.rd.api.RdWorkspaceService
import circlet.rd.api.devconfig.ConfigVisibility
import circlet.rd.api.warmup.DevfileForWarmup
import circlet.rd.api.warmup.RdWarmupService
import circlet.rd.api.warmup.Rd_WarmupExec
import circlet.rd.api.warmup.WarmupExecutionStatus
import circlet.rd.api.warmup.WarmupStepsStatuses
import kotlinx.coroutines.channels.ReceiveChannel
import libraries.coroutines.extra.LifetimeSource
import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonObjectNode

/**
 * Proxy implementation of [RdWarmupService].
 */
@Suppress("RemoveExplicitSuperQualifier", "UNUSED_VARIABLE", "UNUSED_ANONYMOUS_PARAMETER")
internal class RdWarmupServiceProxy(val __service: ApiService, val __decorator: ApiDecorator):
    RdWarmupService {
    init {
        __service.registerVersion("RdWarmupService", "3bb229f6201e4d8b3f5a65888e06da45e7587046")
    }

    /**
     * Sends only the execution id and parses the reply into a reference to a warmup execution.
     */
    override suspend fun getById(warmupExecId: String): Ref<Rd_WarmupExec> = __decorator.decorateApiCall {
        val _payload: JsonObject = JsonObjectWrapper(jsonObjectNode {
            put("warmupExecId", warmupExecId)
        })
        
        // The fourth argument is true for every plain call here and false only for the flux call
        // in warmupStepsStatuses.
        __service.makeCallNotNull("RdWarmupService", "getById", _payload, true) {
            _json, _context -> parse_Ref_Rd_WarmupExec(_json, _context)
        }
    }

    override suspend fun listDevfilesForWarmup(
        projectIdentifier: ProjectIdentifier,
        repositoryName: String,
        revision: String
    ): List<DevfileForWarmup> = __decorator.decorateApiCall {
        // projectIdentifier is written as a nested JSON value through jsonify_ProjectIdentifier
        // and the service registry, not as a plain string.
        val _payload: JsonObject = JsonObjectWrapper(jsonObjectNode {
            "projectIdentifier".putValue {
                value {
                    if (projectIdentifier != null) {
                        jsonify_ProjectIdentifier(projectIdentifier, this, __service.registry)
                    }
                }
            }
            put("repositoryName", repositoryName)
            put("revision", revision)
        })
        
        __service.makeCallNotNull("RdWarmupService",
                "listDevfilesForWarmup", _payload, true) { _json, _context ->
            parse_List_DevfileForWarmup(_json, _context)
        }
    }

    override suspend fun listWarmupExecutions(
        batchInfo: BatchInfo,
        projectIdentifier: ProjectIdentifier,
        repositoryName: String,
        branch: String?,
        ideTypeId: String?,
        statuses: List<WarmupExecutionStatus>?,
        visibility: ConfigVisibility,
        devConfigId: String?
    ): Batch<Ref<Rd_WarmupExec>> = __decorator.decorateApiCall {
        // Each optional argument is written only when it is non-null, so a null leaves its key out
        // of the payload instead of sending a JSON null. For example, with branch = null and
        // statuses = [a, b], the payload has no "branch" key and a two-element "statuses" array.
        val _payload: JsonObject = JsonObjectWrapper(jsonObjectNode {
            "batchInfo".putValue {
                value {
                    if (batchInfo != null) {
                        jsonify_BatchInfo(batchInfo, this, __service.registry)
                    }
                }
            }
            "projectIdentifier".putValue {
                value {
                    if (projectIdentifier != null) {
                        jsonify_ProjectIdentifier(projectIdentifier, this, __service.registry)
                    }
                }
            }
            put("repositoryName", repositoryName)
            if (branch != null) {
                put("branch", branch)
            }
            if (ideTypeId != null) {
                put("ideTypeId", ideTypeId)
            }
            if (statuses != null) {
                "statuses".putArray {
                    // Statuses are serialized in list order, one array element each. An empty list
                    // still produces an empty "statuses" array, while a null list omits the key.
                    for (status in statuses) {
                        pushValue {
                            jsonify_WarmupExecutionStatus(status, this, __service.registry)
                        }
                    }
                }
            }
            "visibility".putValue {
                if (visibility != null) {
                    jsonify_ConfigVisibility(visibility, this, __service.registry)
                }
            }
            if (devConfigId != null) {
                put("devConfigId", devConfigId)
            }
        })
        
        __service.makeCallNotNull("RdWarmupService",
                "listWarmupExecutions", _payload, true) { _json, _context ->
            parse_Batch_Ref_Rd_WarmupExec(_json, _context)
        }
    }

    /**
     * All five arguments are sent, and the reply is parsed the same way as in getById.
     */
    override suspend fun run(
        projectIdentifier: ProjectIdentifier,
        repositoryName: String,
        branch: String,
        revision: String,
        devfile: String
    ): Ref<Rd_WarmupExec> = __decorator.decorateApiCall {
        val _payload: JsonObject = JsonObjectWrapper(jsonObjectNode {
            "projectIdentifier".putValue {
                value {
                    if (projectIdentifier != null) {
                        jsonify_ProjectIdentifier(projectIdentifier, this, __service.registry)
                    }
                }
            }
            put("repositoryName", repositoryName)
            put("branch", branch)
            put("revision", revision)
            put("devfile", devfile)
        })
        
        __service.makeCallNotNull("RdWarmupService", "run", _payload, true) {
            _json, _context -> parse_Ref_Rd_WarmupExec(_json, _context)
        }
    }

    override suspend fun stopAndDelete(warmupExecId: String): Unit = __decorator.decorateApiCall {
        val _payload: JsonObject = JsonObjectWrapper(jsonObjectNode {
            put("warmupExecId", warmupExecId)
        })
        
        // Uses makeCall with no parser because the method returns Unit, so the reply body is never
        // read.
        __service.makeCall("RdWarmupService", "stopAndDelete", _payload, true)
    }

    override suspend fun warmupStepsStatuses(lifetime: LifetimeSource,
            warmupExecId: String): InitializedChannel<WarmupStepsStatuses, WarmupStepsStatuses> =
            __decorator.decorateApiCall {
        // The LogsTab flag check runs first, before any payload is built or any channel is opened.
        check(RdWorkspaceService.Flags.LogsTab, __service)
        val _payload: JsonObject = JsonObjectWrapper(jsonObjectNode {
            put("warmupExecId", warmupExecId)
        })
        // Each call takes a new number from __service.nextId(). A value of 7, for example, would
        // give "RdWarmupService::warmupStepsStatuses/7".
        val _flux: FluxId = FluxId("RdWarmupService::warmupStepsStatuses/${__service.nextId()}")
        // The channel is bound to the flux id before the initial request that carries that id is
        // sent.
        val _channel: ReceiveChannel<WarmupStepsStatuses> = channel(_flux, __service, lifetime) {
            // Each incoming packet gets its own CallContext, is parsed from its payload, and is
            // returned as a ParseResult paired with that context.
            val _context: CallContext = CallContext(__service)
            val _result: WarmupStepsStatuses = parse_WarmupStepsStatuses(it.payload, _context)
            ParseResult(_result, _context)}
        
        // The initial request goes to "flux/RdWarmupService" with the flux id in PacketMeta, which
        // ties this first snapshot to the stream.
        val _initial: WarmupStepsStatuses = __service.makeCallNotNull("flux/RdWarmupService",
                "warmupStepsStatuses", _payload, false, meta = PacketMeta(flux = _flux.fluxId)) { _json, _context ->
            parse_WarmupStepsStatuses(_json, _context)
        }
        // Termination handling for the flux is set up with the same lifetime, and only after the
        // initial value has been parsed.
        handleTermination(_flux, __service, lifetime)
        // Gives the caller the initial snapshot together with the channel of later updates.
        InitializedChannel(_channel, _initial)
    }
}
