/*
 * Builds ComputeConnectionsService DTOs from JSON objects and fills JSON builders for its
 * requests, reading every key by name. Required keys are forced with !!, so a missing one fails
 * with NullPointerException, while optional keys come back as null. The connection identifier is
 * the only polymorphic piece. jsonify_ComputeConnectionIdentifier writes className and then
 * delegates to jsonify_K8s, and parse_ComputeConnectionIdentifier switches on that same name, so
 * both must change together. Request writers nest the identifier as an object under "identifier"
 * and leave out null optional fields.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import circlet.rd.api.compute.connections.ComputeConnectionDTO
import circlet.rd.api.compute.connections.ComputeConnectionDetailsDTO
import circlet.rd.api.compute.connections.ComputeConnectionIdentifier
import circlet.rd.api.compute.connections.CreateComputeConnectionRequest
import circlet.rd.api.compute.connections.GetComputeConnectionRequest
import circlet.rd.api.compute.connections.K8sConnectionCheckResultDTO
import circlet.rd.api.compute.connections.K8sConnectionOperatorDeploymentTemplate
import circlet.rd.api.compute.connections.K8sConnectionToken
import circlet.rd.api.compute.connections.UpdateComputeConnectionRequest
import runtime.batch.Batch
import runtime.json.JsonBuilderContext
import runtime.json.JsonElement
import runtime.json.asArray
import runtime.json.asObject
import runtime.json.asValue
import runtime.json.boolValue
import runtime.json.elements
import runtime.json.get
import runtime.json.intValue
import runtime.json.stringValue

// The parsers and writers of ComputeConnectionsService's arguments and replies.

fun parse_ComputeConnectionIdentifier(json: JsonElement, context: CallContext): ComputeConnectionIdentifier {
    // The subclass is chosen by className. For example {"className":"K8s","id":"c1"} yields K8s(id
    // = "c1"), and any other name throws IllegalStateException.
    return when (json.asObject().get("className")!!.asValue().stringValue()) {
        "K8s" -> ComputeConnectionIdentifier.K8s(id = json.asObject().get("id")!!.asValue().stringValue())
        else -> throw IllegalStateException("Class name is not found")
    }
}

fun jsonify_ComputeConnectionIdentifier(value: ComputeConnectionIdentifier, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    // The simple name of the nested class ComputeConnectionIdentifier.K8s is "K8s", the exact
    // string the parser matches. It goes in first, and then the subclass writer adds its fields to
    // the same object.
    __builder.put("className", value::class.simpleName!!)
    when (value) {
        is ComputeConnectionIdentifier.K8s -> jsonify_K8s(value, __builder, __registry)
    }
}

/**
 * Writes only the id, not className, so it has to be reached through
 * jsonify_ComputeConnectionIdentifier. Called alone, it yields an object whose className lookup
 * fails in the parser.
 */
fun jsonify_K8s(value: ComputeConnectionIdentifier.K8s, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("id", value.id)
}

fun jsonify_CreateComputeConnectionRequest(value: CreateComputeConnectionRequest, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("name", value.name)
    // A null pod template leaves the key out entirely rather than writing a JSON null.
    value.podTemplate?.let { __builder.put("podTemplate", it) }
}

fun jsonify_GetComputeConnectionRequest(value: GetComputeConnectionRequest, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    // putValue opens the "identifier" key and value{} supplies a nested object builder, giving
    // {"identifier":{"className":"K8s","id":"c1"}}.
    __builder.putValue("identifier") { value { jsonify_ComputeConnectionIdentifier(value.identifier, this, __registry) } }
}

fun jsonify_UpdateComputeConnectionRequest(value: UpdateComputeConnectionRequest, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.putValue("identifier") { value { jsonify_ComputeConnectionIdentifier(value.identifier, this, __registry) } }
    // Only the fields that are set are sent, so an update with a null name or pod template omits
    // those keys.
    value.name?.let { __builder.put("name", it) }
    value.podTemplate?.let { __builder.put("podTemplate", it) }
}

fun parse_ComputeConnectionDTO(json: JsonElement, context: CallContext): ComputeConnectionDTO {
    return ComputeConnectionDTO(
        identifier = parse_ComputeConnectionIdentifier(json.asObject().get("identifier")!!, context),
        name = json.asObject().get("name")!!.asValue().stringValue(),
        frozen = json.asObject().get("frozen")!!.asValue().boolValue()
    )
}

/**
 * next is required, totalCount may be absent and becomes null, and data must be an array parsed in
 * order. An empty array gives an empty page.
 */
fun parse_Batch_ComputeConnectionDTO(json: JsonElement, context: CallContext): Batch<ComputeConnectionDTO> {
    return Batch(
        next = json.asObject().get("next")!!.asValue().stringValue(),
        totalCount = json.asObject().get("totalCount")?.asValue()?.intValue(),
        data = json.asObject().get("data")!!.asArray().elements().map { parse_ComputeConnectionDTO(it, context) }
    )
}

/**
 * The nested connection follows the same required-key rules, so a missing identifier, name or
 * frozen inside it fails the whole details parse.
 */
fun parse_ComputeConnectionDetailsDTO(json: JsonElement, context: CallContext): ComputeConnectionDetailsDTO {
    return ComputeConnectionDetailsDTO(
        connection = parse_ComputeConnectionDTO(json.asObject().get("connection")!!, context),
        podTemplate = json.asObject().get("podTemplate")?.asValue()?.stringValue()
    )
}

fun parse_K8sConnectionToken(json: JsonElement, context: CallContext): K8sConnectionToken {
    return K8sConnectionToken(token = json.asObject().get("token")!!.asValue().stringValue())
}

fun parse_K8sConnectionCheckResultDTO(json: JsonElement, context: CallContext): K8sConnectionCheckResultDTO {
    return K8sConnectionCheckResultDTO(
        name = json.asObject().get("name")!!.asValue().stringValue(),
        success = json.asObject().get("success")!!.asValue().boolValue(),
        message = json.asObject().get("message")?.asValue()?.stringValue()
    )
}

/**
 * Expects the reply to be a bare JSON array rather than an object. Each element becomes one check
 * result, and an empty array yields an empty list.
 */
fun parse_List_K8sConnectionCheckResultDTO(json: JsonElement, context: CallContext): List<K8sConnectionCheckResultDTO> {
    return json.asArray().elements().map { parse_K8sConnectionCheckResultDTO(it, context) }
}

fun parse_K8sConnectionOperatorDeploymentTemplate(json: JsonElement, context: CallContext): K8sConnectionOperatorDeploymentTemplate {
    return K8sConnectionOperatorDeploymentTemplate(template = json.asObject().get("template")!!.asValue().stringValue())
}
