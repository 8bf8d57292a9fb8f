/*
 * Connects fifteen Fleet API types to their JSON readers and writers in a shared
 * ExtendableSerializationRegistry. A single list of type names feeds two registrations. The first
 * is a parse dispatcher that turns a JsonElement and a CallContext into an object. The second is a
 * serializer dispatcher that writes an object into a JsonBuilderContext. Both dispatchers pick the
 * matching parse_ or jsonify_ function by comparing the type name string.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.FleetCreateWorkspace
import circlet.fleet.api.FleetHealth
import circlet.fleet.api.FleetInstance
import circlet.fleet.api.FleetWorkspaceSource
import circlet.fleet.api.FleetWorkspaceSource.Branch
import circlet.fleet.api.FleetWorkspaceSource.MergeRequest
import circlet.fleet.api.Fleet_Workspace
import circlet.fleet.api.Fleet_Workspace.WorkspaceVcsData
import circlet.fleet.api.RunningWorkspacesInRepositoryInitialRecord
import circlet.fleet.api.RunningWorkspacesInRepositoryUpdate
import circlet.fleet.api.WorkspaceInProjectUpdate
import circlet.fleet.api.WorkspacesInProjectInitialRecord
import circlet.fleet.api.WorkspacesInProjectRecordItem
import circlet.fleet.api.m2.FleetWorkspaceTimelineChannelType
import circlet.fleet.api.m2.M2ChannelFleetWorkspaceTimelineInfo
import circlet.platform.api.serialization.ExtendableSerializationRegistry

/**
 * The registry is only the target of registration, and nothing is registered until
 * registerDeserializers is called. Calling it twice passes the same names to the registry again,
 * and the registry decides what duplicates do.
 */
class ApiClassesDeserializer(val registry: ExtendableSerializationRegistry) {

    fun registerDeserializers() {
        // These are simple class names, so the nested types appear as Branch, MergeRequest and
        // WorkspaceVcsData without their outer class. Adding a type means adding its name here and
        // a branch to both when blocks below, because a listed name that is missing from a when
        // falls through to the else and throws.
        val __names = listOf("FleetCreateWorkspace", "FleetHealth", "FleetInstance", "FleetWorkspaceSource", "Branch", "MergeRequest", "Fleet_Workspace", "WorkspaceVcsData", "RunningWorkspacesInRepositoryInitialRecord", "RunningWorkspacesInRepositoryUpdate", "WorkspaceInProjectUpdate", "WorkspacesInProjectInitialRecord", "WorkspacesInProjectRecordItem", "FleetWorkspaceTimelineChannelType", "M2ChannelFleetWorkspaceTimelineInfo")
        // The callback gets the raw JSON, the requested type name and the call context, and
        // returns whatever the chosen parser builds. For example, the name FleetHealth routes to
        // parse_FleetHealth(json, context). Any name not matched here throws
        // IllegalArgumentException.
        registry.registerAll(__names) { json, name, context ->
            when (name) {
                "FleetHealth" -> parse_FleetHealth(json, context)
                "FleetWorkspaceTimelineChannelType" -> parse_FleetWorkspaceTimelineChannelType(json, context)
                "WorkspaceVcsData" -> parse_WorkspaceVcsData(json, context)
                "Fleet_Workspace" -> parse_Fleet_Workspace(json, context)
                "FleetInstance" -> parse_FleetInstance(json, context)
                "RunningWorkspacesInRepositoryInitialRecord" -> parse_RunningWorkspacesInRepositoryInitialRecord(json, context)
                "WorkspacesInProjectRecordItem" -> parse_WorkspacesInProjectRecordItem(json, context)
                "RunningWorkspacesInRepositoryUpdate" -> parse_RunningWorkspacesInRepositoryUpdate(json, context)
                "MergeRequest" -> parse_MergeRequest(json, context)
                "FleetWorkspaceSource" -> parse_FleetWorkspaceSource(json, context)
                "WorkspaceInProjectUpdate" -> parse_WorkspaceInProjectUpdate(json, context)
                "WorkspacesInProjectInitialRecord" -> parse_WorkspacesInProjectInitialRecord(json, context)
                "FleetCreateWorkspace" -> parse_FleetCreateWorkspace(json, context)
                "Branch" -> parse_Branch(json, context)
                "M2ChannelFleetWorkspaceTimelineInfo" -> parse_M2ChannelFleetWorkspaceTimelineInfo(json, context)
                else -> throw IllegalArgumentException("type $name is not registered")
            }
        }
        // Each branch casts this to the type that matches name and passes it, together with
        // __builder and __registry, to the matching jsonify function. If the value is not of that
        // type, the cast fails with ClassCastException. Unmatched names throw
        // IllegalArgumentException.
        registry.registerSerializerAll(__names) { __builder, name, __registry ->
            when (name) {
                "FleetHealth" -> jsonify_FleetHealth(this as FleetHealth, __builder, __registry)
                "FleetWorkspaceTimelineChannelType" -> jsonify_FleetWorkspaceTimelineChannelType(this as FleetWorkspaceTimelineChannelType, __builder, __registry)
                "WorkspaceVcsData" -> jsonify_WorkspaceVcsData(this as WorkspaceVcsData, __builder, __registry)
                "Fleet_Workspace" -> jsonify_Fleet_Workspace(this as Fleet_Workspace, __builder, __registry)
                "FleetInstance" -> jsonify_FleetInstance(this as FleetInstance, __builder, __registry)
                "RunningWorkspacesInRepositoryInitialRecord" -> jsonify_RunningWorkspacesInRepositoryInitialRecord(this as RunningWorkspacesInRepositoryInitialRecord, __builder, __registry)
                "WorkspacesInProjectRecordItem" -> jsonify_WorkspacesInProjectRecordItem(this as WorkspacesInProjectRecordItem, __builder, __registry)
                "RunningWorkspacesInRepositoryUpdate" -> jsonify_RunningWorkspacesInRepositoryUpdate(this as RunningWorkspacesInRepositoryUpdate, __builder, __registry)
                "MergeRequest" -> jsonify_MergeRequest(this as MergeRequest, __builder, __registry)
                "FleetWorkspaceSource" -> jsonify_FleetWorkspaceSource(this as FleetWorkspaceSource, __builder, __registry)
                "WorkspaceInProjectUpdate" -> jsonify_WorkspaceInProjectUpdate(this as WorkspaceInProjectUpdate, __builder, __registry)
                "WorkspacesInProjectInitialRecord" -> jsonify_WorkspacesInProjectInitialRecord(this as WorkspacesInProjectInitialRecord, __builder, __registry)
                "FleetCreateWorkspace" -> jsonify_FleetCreateWorkspace(this as FleetCreateWorkspace, __builder, __registry)
                "Branch" -> jsonify_Branch(this as Branch, __builder, __registry)
                "M2ChannelFleetWorkspaceTimelineInfo" -> jsonify_M2ChannelFleetWorkspaceTimelineInfo(this as M2ChannelFleetWorkspaceTimelineInfo, __builder, __registry)
                else -> throw IllegalArgumentException("type $name is not registered")
            }
        }
    }
}
