/*
 * Parses the personal workspace replies, each under a required key. An update holds one workspace
 * reference, the initial record holds a Batch of them, and the widgets record holds a plain list.
 * The project reference list maps each array element through parse_Ref_PR_Project.
 */
package circlet.rd.api.impl

import circlet.client.api.PR_Project
import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import circlet.rd.api.PersonalWorkspaceUpdate
import circlet.rd.api.PersonalWorkspacesForWidgets
import circlet.rd.api.PersonalWorkspacesInitialRecord
import runtime.json.JsonElement
import runtime.json.asArray
import runtime.json.asObject
import runtime.json.elements
import runtime.json.get

fun parse_PersonalWorkspaceUpdate(json: JsonElement, context: CallContext): PersonalWorkspaceUpdate {
    return PersonalWorkspaceUpdate(workspaceRef = parse_Ref_Rd_Workspace(json.asObject().get("workspaceRef")!!, context))
}

/**
 * The value under "workspacesBatch" is handed whole to parse_Batch_Ref_Rd_Workspace.
 */
fun parse_PersonalWorkspacesInitialRecord(json: JsonElement, context: CallContext): PersonalWorkspacesInitialRecord {
    return PersonalWorkspacesInitialRecord(
        workspacesBatch = parse_Batch_Ref_Rd_Workspace(json.asObject().get("workspacesBatch")!!, context)
    )
}

fun parse_PersonalWorkspacesForWidgets(json: JsonElement, context: CallContext): PersonalWorkspacesForWidgets {
    return PersonalWorkspacesForWidgets(workspaces = parse_List_Ref_Rd_Workspace(json.asObject().get("workspaces")!!, context))
}

fun parse_List_Ref_PR_Project(json: JsonElement, context: CallContext): List<Ref<PR_Project>> {
    return json.asArray().elements().map { parse_Ref_PR_Project(it, context) }
}
