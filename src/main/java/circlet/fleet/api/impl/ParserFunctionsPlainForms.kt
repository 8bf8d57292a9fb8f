/*
 * Each top-level function forwards to the extension of the same name in this package:
 * jsonify_X(value, builder, registry) calls value.jsonify_X(builder, registry), and parse_X(json,
 * context) calls json.parse_X(context). They add no logic of their own, so how nulls, unknown
 * fields or malformed JSON are handled is entirely up to the extension each one calls. The
 * registry and the call context are passed on unchanged. The types covered are the fleet API
 * records, the fleet timeline channel types, and a few records of the client API that the fleet
 * records refer to.
 */
package circlet.fleet.api.impl

import circlet.client.api.M2ChannelRecord
import circlet.client.api.ProjectKey
import circlet.client.api.TD_Language
import circlet.client.api.TD_MemberProfile
import circlet.fleet.api.FleetCreateWorkspace
import circlet.fleet.api.FleetHealth
import circlet.fleet.api.FleetInstance
import circlet.fleet.api.FleetWorkspaceSource
import circlet.fleet.api.FleetWorkspaceStateFilter
import circlet.fleet.api.Fleet_Workspace
import circlet.fleet.api.RunningWorkspacesInRepositoryInitialRecord
import circlet.fleet.api.RunningWorkspacesInRepositoryUpdate
import circlet.fleet.api.WorkspaceInProjectUpdate
import circlet.fleet.api.WorkspacesInProjectInitialRecord
import circlet.fleet.api.WorkspacesInProjectRecordItem
import circlet.fleet.api.m2.FleetWorkspaceTimelineChannelType
import circlet.fleet.api.m2.M2ChannelFleetWorkspaceTimelineInfo
import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.json.JsonBuilderContext
import runtime.json.JsonElement
import runtime.json.JsonValueBuilderContext
import runtime.reactive.Maybe

// The plain-call forms of the extension parsers and writers in ParserFunctions.kt, for the callers
// outside it. They live in a file of their own, since a plain and an extension form of one name
// clash in a single file.
fun jsonify_BatchInfo(value: BatchInfo, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_BatchInfo(__builder, __registry)
/**
 * This takes the concrete Branch type, so a value typed as FleetWorkspaceSource has to go through
 * jsonify_FleetWorkspaceSource instead.
 */
fun jsonify_Branch(value: FleetWorkspaceSource.Branch, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_Branch(__builder, __registry)
/**
 * FleetCreateWorkspace nests a nullable FleetWorkspaceSource, so the value written here may hold a
 * Branch, a MergeRequest or no source at all.
 */
fun jsonify_FleetCreateWorkspace(value: FleetCreateWorkspace, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_FleetCreateWorkspace(__builder, __registry)
/**
 * FleetHealth also has computed archived, arenaId and temporaryId properties outside its
 * constructor; whether they are written depends only on the extension form.
 */
fun jsonify_FleetHealth(value: FleetHealth, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_FleetHealth(__builder, __registry)
fun jsonify_FleetInstance(value: FleetInstance, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_FleetInstance(__builder, __registry)
/**
 * This is the form for the sealed base type; it accepts either a Branch or a MergeRequest.
 */
fun jsonify_FleetWorkspaceSource(value: FleetWorkspaceSource, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_FleetWorkspaceSource(__builder, __registry)
/**
 * This is the only writer here that takes a JsonValueBuilderContext rather than a
 * JsonBuilderContext, so a caller must hand it the builder for a value slot, not the one for an
 * object's fields.
 */
fun jsonify_FleetWorkspaceStateFilter(value: FleetWorkspaceStateFilter, __builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_FleetWorkspaceStateFilter(__builder, __registry)
/**
 * FleetWorkspaceTimelineChannelType declares no fields, so there is no field data for this writer
 * to carry.
 */
fun jsonify_FleetWorkspaceTimelineChannelType(value: FleetWorkspaceTimelineChannelType, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_FleetWorkspaceTimelineChannelType(__builder, __registry)
/**
 * A workspace refers to other records through Refs, and holds a nullable vcsData and ownerUser,
 * all of which the extension form has to write.
 */
fun jsonify_Fleet_Workspace(value: Fleet_Workspace, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_Fleet_Workspace(__builder, __registry)
fun jsonify_M2ChannelFleetWorkspaceTimelineInfo(value: M2ChannelFleetWorkspaceTimelineInfo, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_M2ChannelFleetWorkspaceTimelineInfo(__builder, __registry)
fun jsonify_MergeRequest(value: FleetWorkspaceSource.MergeRequest, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_MergeRequest(__builder, __registry)
/**
 * The service methods take a ProjectKey, which is why the fleet API needs a writer for this client
 * API type.
 */
fun jsonify_ProjectKey(value: ProjectKey, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_ProjectKey(__builder, __registry)
fun jsonify_RunningWorkspacesInRepositoryInitialRecord(value: RunningWorkspacesInRepositoryInitialRecord, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_RunningWorkspacesInRepositoryInitialRecord(__builder, __registry)
fun jsonify_RunningWorkspacesInRepositoryUpdate(value: RunningWorkspacesInRepositoryUpdate, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_RunningWorkspacesInRepositoryUpdate(__builder, __registry)
fun jsonify_WorkspaceInProjectUpdate(value: WorkspaceInProjectUpdate, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_WorkspaceInProjectUpdate(__builder, __registry)
/**
 * Nested classes are named here by their inner name alone, as are Branch and MergeRequest.
 */
fun jsonify_WorkspaceVcsData(value: Fleet_Workspace.WorkspaceVcsData, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_WorkspaceVcsData(__builder, __registry)
fun jsonify_WorkspacesInProjectInitialRecord(value: WorkspacesInProjectInitialRecord, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_WorkspacesInProjectInitialRecord(__builder, __registry)
fun jsonify_WorkspacesInProjectRecordItem(value: WorkspacesInProjectRecordItem, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) = value.jsonify_WorkspacesInProjectRecordItem(__builder, __registry)
/**
 * The generic arguments are spelled out in the name because a parse function cannot be overloaded
 * on its return type alone.
 */
fun parse_Batch_Ref_Fleet_Workspace(json: JsonElement, context: CallContext): Batch<Ref<Fleet_Workspace>> = json.parse_Batch_Ref_Fleet_Workspace(context)
/**
 * Every parse form takes exactly (JsonElement, CallContext), so two types with the same simple
 * name would need two different function names; the writers, by contrast, differ by the type of
 * their value parameter.
 */
fun parse_Branch(json: JsonElement, context: CallContext): FleetWorkspaceSource.Branch = json.parse_Branch(context)
fun parse_FleetCreateWorkspace(json: JsonElement, context: CallContext): FleetCreateWorkspace = json.parse_FleetCreateWorkspace(context)
fun parse_FleetHealth(json: JsonElement, context: CallContext): FleetHealth = json.parse_FleetHealth(context)
fun parse_FleetInstance(json: JsonElement, context: CallContext): FleetInstance = json.parse_FleetInstance(context)
fun parse_FleetWorkspaceSource(json: JsonElement, context: CallContext): FleetWorkspaceSource = json.parse_FleetWorkspaceSource(context)
fun parse_FleetWorkspaceTimelineChannelType(json: JsonElement, context: CallContext): FleetWorkspaceTimelineChannelType = json.parse_FleetWorkspaceTimelineChannelType(context)
fun parse_Fleet_Workspace(json: JsonElement, context: CallContext): Fleet_Workspace = json.parse_Fleet_Workspace(context)
/**
 * The list forms parse a whole JSON array into the element type, as used by getInstanceTypes and
 * by the initial record of the running-workspaces channel.
 */
fun parse_List_FleetInstance(json: JsonElement, context: CallContext): List<FleetInstance> = json.parse_List_FleetInstance(context)
fun parse_List_RunningWorkspacesInRepositoryInitialRecord(json: JsonElement, context: CallContext): List<RunningWorkspacesInRepositoryInitialRecord> = json.parse_List_RunningWorkspacesInRepositoryInitialRecord(context)
fun parse_M2ChannelFleetWorkspaceTimelineInfo(json: JsonElement, context: CallContext): M2ChannelFleetWorkspaceTimelineInfo = json.parse_M2ChannelFleetWorkspaceTimelineInfo(context)
/**
 * M2ChannelRecord, TD_MemberProfile and TD_Language come from the client API; Fleet_Workspace
 * refers to the first two through its channel and ownerUser Refs.
 */
fun parse_M2ChannelRecord(json: JsonElement, context: CallContext): M2ChannelRecord = json.parse_M2ChannelRecord(context)
/**
 * The result is a Maybe wrapper, which is a different type from the nullable Ref that
 * parse_RefNullable_Fleet_Workspace returns, so pick the parser that matches the declared type.
 */
fun parse_Maybe_Ref_Fleet_Workspace(json: JsonElement, context: CallContext): Maybe<Ref<Fleet_Workspace>> = json.parse_Maybe_Ref_Fleet_Workspace(context)
fun parse_MergeRequest(json: JsonElement, context: CallContext): FleetWorkspaceSource.MergeRequest = json.parse_MergeRequest(context)
/**
 * This form returns a nullable Ref, the type used by getByNumberInProject and by the
 * running-workspaces updates.
 */
fun parse_RefNullable_Fleet_Workspace(json: JsonElement, context: CallContext): Ref<Fleet_Workspace>? = json.parse_RefNullable_Fleet_Workspace(context)
/**
 * This form returns a non-null Ref, the type used by createWorkspace and by the initial records.
 */
fun parse_Ref_Fleet_Workspace(json: JsonElement, context: CallContext): Ref<Fleet_Workspace> = json.parse_Ref_Fleet_Workspace(context)
fun parse_RunningWorkspacesInRepositoryInitialRecord(json: JsonElement, context: CallContext): RunningWorkspacesInRepositoryInitialRecord = json.parse_RunningWorkspacesInRepositoryInitialRecord(context)
fun parse_RunningWorkspacesInRepositoryUpdate(json: JsonElement, context: CallContext): RunningWorkspacesInRepositoryUpdate = json.parse_RunningWorkspacesInRepositoryUpdate(context)
fun parse_TD_Language(json: JsonElement, context: CallContext): TD_Language = json.parse_TD_Language(context)
fun parse_TD_MemberProfile(json: JsonElement, context: CallContext): TD_MemberProfile = json.parse_TD_MemberProfile(context)
/**
 * In this update the repository id is nullable but the workspace Ref is not.
 */
fun parse_WorkspaceInProjectUpdate(json: JsonElement, context: CallContext): WorkspaceInProjectUpdate = json.parse_WorkspaceInProjectUpdate(context)
fun parse_WorkspaceVcsData(json: JsonElement, context: CallContext): Fleet_Workspace.WorkspaceVcsData = json.parse_WorkspaceVcsData(context)
/**
 * The initial record nests items that each hold a Batch, so parsing it calls on the item parse
 * form in turn.
 */
fun parse_WorkspacesInProjectInitialRecord(json: JsonElement, context: CallContext): WorkspacesInProjectInitialRecord = json.parse_WorkspacesInProjectInitialRecord(context)
fun parse_WorkspacesInProjectRecordItem(json: JsonElement, context: CallContext): WorkspacesInProjectRecordItem = json.parse_WorkspacesInProjectRecordItem(context)
