/*
 * Writes workspace identifiers as JSON and reads gateway connection info and reference-free
 * workspaces from replies. Every key these readers take is required, so any missing one fails at
 * its !!.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import circlet.rd.api.RdGatewayConnectionInfo
import circlet.rd.api.RdWorkspaceWithoutRefs
import circlet.rd.api.WorkspaceIdentifier
import runtime.json.JsonBuilderContext
import runtime.json.JsonElement
import runtime.json.asObject
import runtime.json.asValue
import runtime.json.get
import runtime.json.stringValue

fun jsonify_WorkspaceIdentifier(value: WorkspaceIdentifier, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    // className tags the variant with its class's simple name, such as "Id" for
    // WorkspaceIdentifier.Id or "ExternalId" for WorkspaceIdentifier.ExternalId. Each case then
    // adds only its own field, which lets a reader tell the variants apart.
    __builder.put("className", value::class.simpleName!!)
    when (value) {
        is WorkspaceIdentifier.Id -> __builder.put("id", value.id)
        is WorkspaceIdentifier.ExternalId -> __builder.put("externalId", value.externalId)
    }
}

fun parse_RdGatewayConnectionInfo(json: JsonElement, context: CallContext): RdGatewayConnectionInfo {
    return RdGatewayConnectionInfo(
        url = json.asObject().get("url")!!.asValue().stringValue(),
        token = json.asObject().get("token")!!.asValue().stringValue()
    )
}

/**
 * state is nested JSON handed to parse_RdWorkspaceState; the other four fields are plain required
 * strings.
 */
fun parse_RdWorkspaceWithoutRefs(json: JsonElement, context: CallContext): RdWorkspaceWithoutRefs {
    return RdWorkspaceWithoutRefs(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        name = json.asObject().get("name")!!.asValue().stringValue(),
        state = parse_RdWorkspaceState(json.asObject().get("state")!!, context),
        projectId = json.asObject().get("projectId")!!.asValue().stringValue(),
        ownerPrincipal = json.asObject().get("ownerPrincipal")!!.asValue().stringValue()
    )
}
