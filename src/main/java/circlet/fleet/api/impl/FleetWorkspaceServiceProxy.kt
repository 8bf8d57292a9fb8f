/*
 * Forwards every FleetWorkspaceService operation to a remote API over an ApiService. Each method
 * first packs its arguments into a JsonObject with jsonObjectNode, then calls __service with the
 * service name, the method name and a parser for the reply. Plain calls use canWrap = true. The
 * three channel methods follow a fixed order: reserve a FluxId, register a channel that parses
 * incoming update packets, then make one call that returns the initial state. The registry of
 * __service is passed to each jsonify_ helper, and a CallContext is passed to each parse_ helper.
 */
package circlet.fleet.api.impl

import circlet.client.api.ProjectKey
import circlet.fleet.api.FleetCreateWorkspace
import circlet.fleet.api.FleetWorkspaceService
import circlet.fleet.api.FleetWorkspaceStateFilter
import circlet.fleet.api.Fleet_Workspace
import circlet.fleet.api.RunningWorkspacesInRepositoryInitialRecord
import circlet.fleet.api.RunningWorkspacesInRepositoryUpdate
import circlet.fleet.api.WorkspaceInProjectUpdate
import circlet.fleet.api.WorkspacesInProjectInitialRecord
import circlet.platform.api.FluxId
import circlet.platform.api.InitializedChannel
import circlet.platform.api.PacketMeta
import circlet.platform.api.Ref
import circlet.platform.client.ApiService
import circlet.platform.client.CallContext
import circlet.platform.client.ParseResult
import circlet.platform.client.channel
import libraries.coroutines.extra.LifetimeSource
import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.json.JsonObject
import runtime.json.jsonObjectNode
import runtime.reactive.Maybe

/**
 * The whole proxy holds no state of its own, so any number of calls can share one instance as long
 * as __service allows it.
 */
public class FleetWorkspaceServiceProxy(val __service: ApiService) : FleetWorkspaceService {
    init {
        // Registration happens once per proxy, in the constructor, before any method can send a
        // call under this service name.
        this.__service.registerVersion("FleetWorkspaceService", "1efdf9e296bebe7ff0ebaa7a15e53dfe5e41bd5b")

    }

    override suspend public fun createWorkspace(projectKey: ProjectKey, createWorkspace: FleetCreateWorkspace):
            Ref<Fleet_Workspace> {
        // projectKey is written through a nested value block by jsonify_ProjectKey, so it goes out
        // as an object built by that helper rather than as a plain string.
        val _p: JsonObject = jsonObjectNode {
            putValue("projectKey") {
                value {
                    if (projectKey != null) jsonify_ProjectKey(projectKey, this, __service.registry)
                }
            }
            putValue("createWorkspace") {
                value {
                    if (createWorkspace != null) jsonify_FleetCreateWorkspace(createWorkspace, this, __service.registry)
                }
            }
        }
        // makeCallNotNull is used because the reply is always parsed into a non-null Ref; compare
        // getByNumberInProject, which allows a null result.
        return __service.makeCallNotNull("FleetWorkspaceService", "createWorkspace", _p, canWrap = true,
                parser = {
            json, context -> parse_Ref_Fleet_Workspace(json, context)
        })
    }

    override suspend public fun deleteWorkspace(workspaceTid: String): Unit {
        val _p: JsonObject = jsonObjectNode {
            put("workspaceTid", workspaceTid)
        }
        // No parser is given and the call's result is discarded, so the caller only sees
        // completion or a thrown failure.
        __service.makeCall("FleetWorkspaceService", "deleteWorkspace", _p, canWrap = true)
    }

    override suspend public fun getByNumberInProject(projectKey: ProjectKey, workspaceNumber: Int):
            Ref<Fleet_Workspace>? {
        val _p: JsonObject = jsonObjectNode {
            putValue("projectKey") {
                value {
                    if (projectKey != null) jsonify_ProjectKey(projectKey, this, __service.registry)
                }
            }
            put("workspaceNumber", workspaceNumber)
        }
        // parse_RefNullable_Fleet_Workspace lets this call return null, for example when no
        // workspace has the given number in the project.
        return __service.makeCall("FleetWorkspaceService", "getByNumberInProject", _p, canWrap = true,
                parser = {
            json, context -> parse_RefNullable_Fleet_Workspace(json, context)
        })
    }

    override suspend public fun getRunningWorkspacesInRepositoryChannel(lifetime: LifetimeSource, projectKey: ProjectKey,
            repositoryId: String):
            InitializedChannel<RunningWorkspacesInRepositoryUpdate, List<RunningWorkspacesInRepositoryInitialRecord>> {
        val _p: JsonObject = jsonObjectNode {
            putValue("projectKey") {
                value {
                    if (projectKey != null) jsonify_ProjectKey(projectKey, this, __service.registry)
                }
            }
            put("repositoryId", repositoryId)
        }
        // Appending __service.nextId() gives each subscription its own FluxId, so two channels for
        // the same repository still receive separate update streams.
        val fluxId = FluxId("FleetWorkspaceService::getRunningWorkspacesInRepositoryChannel/" + __service.nextId())
        // The channel is registered before the initial call is sent, so it already exists under
        // this fluxId when the request carrying that id goes out.
        val result = channel<RunningWorkspacesInRepositoryUpdate>(fluxId, __service, lifetime, {
            // A new CallContext is made for each packet rather than shared across the stream, so
            // parsing one update does not reuse the context of an earlier one.
            pkt -> val context = CallContext(__service)
            ParseResult(parse_RunningWorkspacesInRepositoryUpdate(pkt.payload, context), context)
        })
        // The PacketMeta carries the same fluxId string as the channel, and this links the initial
        // call to the channel registered above.
        val pm = PacketMeta(null, fluxId.fluxId, 1, null)
        // Subscription calls go to the "flux/" service name with canWrap = false, unlike the plain
        // calls. The parsed initial snapshot is returned together with the update channel.
        val initial = __service.makeCallNotNull("flux/FleetWorkspaceService", "getRunningWorkspacesInRepositoryChannel",
                _p, canWrap = false, meta = pm, parser = {
            json, context -> parse_List_RunningWorkspacesInRepositoryInitialRecord(json, context)
        })
        return InitializedChannel(result, initial)
    }

    /**
     * Both the snapshot and every update have the type Maybe<Ref<Fleet_Workspace>>, so the channel
     * can report that the merge request has no workspace at any point.
     */
    override suspend public fun getWorkspaceForMergeRequestChannel(lifetime: LifetimeSource, projectKey: ProjectKey,
            mergeRequestNumber: Int):
            InitializedChannel<Maybe<Ref<Fleet_Workspace>>, Maybe<Ref<Fleet_Workspace>>> {
        val _p: JsonObject = jsonObjectNode {
            putValue("projectKey") {
                value {
                    if (projectKey != null) jsonify_ProjectKey(projectKey, this, __service.registry)
                }
            }
            put("mergeRequestNumber", mergeRequestNumber)
        }
        val fluxId = FluxId("FleetWorkspaceService::getWorkspaceForMergeRequestChannel/" + __service.nextId())
        val result = channel<Maybe<Ref<Fleet_Workspace>>>(fluxId, __service, lifetime, {
            pkt -> val context = CallContext(__service)
            ParseResult(parse_Maybe_Ref_Fleet_Workspace(pkt.payload, context), context)
        })
        val pm = PacketMeta(null, fluxId.fluxId, 1, null)
        // The same parser handles the initial reply and the updates, because the snapshot type and
        // the update type are the same here.
        val initial = __service.makeCallNotNull("flux/FleetWorkspaceService", "getWorkspaceForMergeRequestChannel",
                _p, canWrap = false, meta = pm, parser = {
            json, context -> parse_Maybe_Ref_Fleet_Workspace(json, context)
        })
        return InitializedChannel(result, initial)
    }

    /**
     * It returns one page as a Batch. To get later pages, call it again with a different
     * batchInfo.
     */
    override suspend public fun getWorkspaces(
        projectKey: ProjectKey,
        repositoryId: String?,
        filter: FleetWorkspaceStateFilter?,
        batchInfo: BatchInfo?
    ): Batch<Ref<Fleet_Workspace>> {
        val _p: JsonObject = jsonObjectNode {
            putValue("projectKey") {
                value {
                    if (projectKey != null) jsonify_ProjectKey(projectKey, this, __service.registry)
                }
            }
            // Optional arguments are left out of the JSON when null instead of being sent as JSON
            // null.
            if (repositoryId != null) {
                put("repositoryId", repositoryId)
            }
            if (filter != null) {
                // filter is serialized straight into the putValue builder. projectKey and
                // batchInfo are wrapped in a value block instead.
                putValue("filter") {
                    if (filter != null) jsonify_FleetWorkspaceStateFilter(filter, this, __service.registry)
                }
            }
            if (batchInfo != null) {
                putValue("batchInfo") {
                    value {
                        if (batchInfo != null) jsonify_BatchInfo(batchInfo, this, __service.registry)
                    }
                }
            }
        }
        return __service.makeCallNotNull("FleetWorkspaceService", "getWorkspaces", _p, canWrap = true,
                parser = {
            json, context -> parse_Batch_Ref_Fleet_Workspace(json, context)
        })
    }

    /**
     * The initial record is a single WorkspacesInProjectInitialRecord, not a list, and its size
     * can be limited by initialBatchSize.
     */
    override suspend public fun getWorkspacesInProjectChannel(
        lifetime: LifetimeSource,
        projectKey: ProjectKey,
        filter: FleetWorkspaceStateFilter?,
        initialBatchSize: Int?
    ): InitializedChannel<WorkspaceInProjectUpdate, WorkspacesInProjectInitialRecord> {
        val _p: JsonObject = jsonObjectNode {
            putValue("projectKey") {
                value {
                    if (projectKey != null) jsonify_ProjectKey(projectKey, this, __service.registry)
                }
            }
            if (filter != null) {
                putValue("filter") {
                    if (filter != null) jsonify_FleetWorkspaceStateFilter(filter, this, __service.registry)
                }
            }
            // When initialBatchSize is null the key is omitted and the server-side default
            // applies.
            if (initialBatchSize != null) {
                put("initialBatchSize", initialBatchSize)
            }
        }
        val fluxId = FluxId("FleetWorkspaceService::getWorkspacesInProjectChannel/" + __service.nextId())
        val result = channel<WorkspaceInProjectUpdate>(fluxId, __service, lifetime, {
            pkt -> val context = CallContext(__service)
            ParseResult(parse_WorkspaceInProjectUpdate(pkt.payload, context), context)
        })
        val pm = PacketMeta(null, fluxId.fluxId, 1, null)
        val initial = __service.makeCallNotNull("flux/FleetWorkspaceService", "getWorkspacesInProjectChannel", _p,
                canWrap = false, meta = pm, parser = {
            json, context -> parse_WorkspacesInProjectInitialRecord(json, context)
        })
        return InitializedChannel(result, initial)
    }

    /**
     * Like deleteWorkspace, only the workspaceTid string is sent, and success is signalled just by
     * the call returning.
     */
    override suspend public fun restartWorkspace(workspaceTid: String): Unit {
        val _p: JsonObject = jsonObjectNode {
            put("workspaceTid", workspaceTid)
        }
        __service.makeCall("FleetWorkspaceService", "restartWorkspace", _p, canWrap = true)
    }
}
