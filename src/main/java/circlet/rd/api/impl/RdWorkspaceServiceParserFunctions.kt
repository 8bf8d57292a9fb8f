/*
 * Writes RdWorkspaceService's request arguments as JSON and reads its replies. The two filter
 * writers emit a bare name as a JSON value instead of an object. The readers take required keys
 * through !! and optional ones through ?., and pass nested workspace refs and states to their own
 * parsers, so a missing required key fails the whole parse.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import circlet.rd.api.OpenInIDELinks
import circlet.rd.api.RdCreateWorkspaceRequest
import circlet.rd.api.RdWorkspaceOwnerFilter
import circlet.rd.api.RdWorkspacePreview
import circlet.rd.api.RdWorkspaceStateFilter
import circlet.rd.api.RunningWorkspacesInRepositoryInitialRecord
import circlet.rd.api.RunningWorkspacesInRepositoryUpdate
import runtime.json.JsonBuilderContext
import runtime.json.JsonElement
import runtime.json.JsonValueBuilderContext
import runtime.json.asArray
import runtime.json.asObject
import runtime.json.asValue
import runtime.json.elements
import runtime.json.get
import runtime.json.stringValue

// The parsers and writers of RdWorkspaceService's own types, in the form of ParserFunctions.kt.

fun jsonify_RdCreateWorkspaceRequest(value: RdCreateWorkspaceRequest, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    // devConfigurationId is always written, and a null name is left out rather than written as
    // null.
    __builder.put("devConfigurationId", value.devConfigurationId)
    value.name?.let { __builder.put("name", it) }
}

fun jsonify_RdWorkspaceStateFilter(value: RdWorkspaceStateFilter, __builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    // Only the value's name is written, as a bare string, so the receiver sees nothing of the
    // filter beyond that string.
    __builder.value(value.name)
}

fun jsonify_RdWorkspaceOwnerFilter(value: RdWorkspaceOwnerFilter, __builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(value.name)
}

fun parse_RdWorkspacePreview(json: JsonElement, context: CallContext): RdWorkspacePreview {
    return RdWorkspacePreview(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        name = json.asObject().get("name")!!.asValue().stringValue(),
        state = parse_RdWorkspaceState(json.asObject().get("state")!!, context)
    )
}

/**
 * browserLink may be absent and is then null, while a missing ideLink fails at the !!.
 */
fun parse_OpenInIDELinks(json: JsonElement, context: CallContext): OpenInIDELinks {
    return OpenInIDELinks(
        ideLink = json.asObject().get("ideLink")!!.asValue().stringValue(),
        browserLink = json.asObject().get("browserLink")?.asValue()?.stringValue()
    )
}

fun parse_RunningWorkspacesInRepositoryInitialRecord(json: JsonElement, context: CallContext): RunningWorkspacesInRepositoryInitialRecord {
    return RunningWorkspacesInRepositoryInitialRecord(
        branch = json.asObject().get("branch")!!.asValue().stringValue(),
        workspaceRef = parse_Ref_Rd_Workspace(json.asObject().get("workspaceRef")!!, context)
    )
}

fun parse_List_RunningWorkspacesInRepositoryInitialRecord(json: JsonElement, context: CallContext): List<RunningWorkspacesInRepositoryInitialRecord> {
    return json.asArray().elements().map { parse_RunningWorkspacesInRepositoryInitialRecord(it, context) }
}

/**
 * Unlike the initial record, workspaceRef is optional here. An absent key gives null without
 * calling parse_RefNullable_Rd_Workspace, and a present one is passed to it whole.
 */
fun parse_RunningWorkspacesInRepositoryUpdate(json: JsonElement, context: CallContext): RunningWorkspacesInRepositoryUpdate {
    return RunningWorkspacesInRepositoryUpdate(
        branch = json.asObject().get("branch")!!.asValue().stringValue(),
        workspaceRef = json.asObject().get("workspaceRef")?.let { parse_RefNullable_Rd_Workspace(it, context) }
    )
}
