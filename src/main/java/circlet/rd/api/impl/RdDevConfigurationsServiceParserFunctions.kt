/*
 * Converts RdDevConfigurationsService data between JSON and Kotlin types. The parse_ functions
 * read a JsonElement with a CallContext, and the jsonify_ functions write a value into a builder.
 * A key read with !! is required and throws NullPointerException when absent; a key read with ?.
 * is optional and becomes null. List and batch parsers call the element parser once per entry and
 * keep the array's order. The update type is the only one with both directions: its writer omits
 * null fields, so its parser reads them back as null.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import circlet.rd.api.spaceport.DevConfigurationParticipantAccessInfoDTO
import circlet.rd.api.spaceport.DevConfigurationParticipantDTOIn
import circlet.rd.api.spaceport.InstanceTypeFrozenFilter
import circlet.rd.api.spaceport.RdCreateDevConfiguration
import circlet.rd.api.spaceport.RdDevConfiguration
import circlet.rd.api.spaceport.RdUpdateDevConfiguration
import runtime.batch.Batch
import runtime.json.JsonBuilderContext
import runtime.json.JsonElement
import runtime.json.JsonValueBuilderContext
import runtime.json.asArray
import runtime.json.asObject
import runtime.json.asValue
import runtime.json.boolValue
import runtime.json.elements
import runtime.json.get
import runtime.json.intValue
import runtime.json.stringValue

// The parsers and writers of RdDevConfigurationsService's arguments and replies.

fun parse_List_Ref_RdDevConfiguration(json: JsonElement, context: CallContext): List<Ref<RdDevConfiguration>> {
    // An empty array gives an empty list; each element becomes a Ref through
    // parse_Ref_RdDevConfiguration, using the same context.
    return json.asArray().elements().map { parse_Ref_RdDevConfiguration(it, context) }
}

/**
 * next and data must be present, while totalCount may be missing: {"next":"n","data":[]} yields
 * next "n", totalCount null and an empty data list.
 */
fun parse_Batch_Ref_RdDevConfiguration(json: JsonElement, context: CallContext): Batch<Ref<RdDevConfiguration>> {
    return Batch(
        next = json.asObject().get("next")!!.asValue().stringValue(),
        totalCount = json.asObject().get("totalCount")?.asValue()?.intValue(),
        data = parse_List_Ref_RdDevConfiguration(json.asObject().get("data")!!, context)
    )
}

/**
 * Writes the value's name as a bare JSON value, not as an object.
 */
fun jsonify_InstanceTypeFrozenFilter(value: InstanceTypeFrozenFilter, __builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(value.name)
}

/**
 * Every field is written, with keys in alphabetical order. repositories becomes an array in list
 * order, and visibility becomes a nested value built by jsonify_ConfigVisibility.
 */
fun jsonify_RdCreateDevConfiguration(value: RdCreateDevConfiguration, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("devfilePath", value.devfilePath)
    __builder.put("ideTypeId", value.ideTypeId)
    __builder.put("instanceTypeId", value.instanceTypeId)
    __builder.put("name", value.name)
    __builder.put("projectId", value.projectId)
    __builder.putArray("repositories") { value.repositories.forEach { push(it) } }
    __builder.putValue("visibility") { jsonify_ConfigVisibility(value.visibility, this, __registry) }
}

/**
 * Every field is optional: an empty object {} parses to an RdUpdateDevConfiguration with all five
 * fields null.
 */
fun parse_RdUpdateDevConfiguration(json: JsonElement, context: CallContext): RdUpdateDevConfiguration {
    return RdUpdateDevConfiguration(
        name = json.asObject().get("name")?.asValue()?.stringValue(),
        repositories = json.asObject().get("repositories")?.let { parse_List_String(it, context) },
        devfilePath = json.asObject().get("devfilePath")?.asValue()?.stringValue(),
        ideTypeId = json.asObject().get("ideTypeId")?.asValue()?.stringValue(),
        instanceTypeId = json.asObject().get("instanceTypeId")?.asValue()?.stringValue()
    )
}

/**
 * Writes only the non-null fields. With name "x" and the rest null, the output is {"name":"x"},
 * and parsing that back restores the same nulls.
 */
fun jsonify_RdUpdateDevConfiguration(value: RdUpdateDevConfiguration, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    value.devfilePath?.let { __builder.put("devfilePath", it) }
    value.ideTypeId?.let { __builder.put("ideTypeId", it) }
    value.instanceTypeId?.let { __builder.put("instanceTypeId", it) }
    value.name?.let { __builder.put("name", it) }
    value.repositories?.let { __builder.putArray("repositories") { it.forEach { push(it) } } }
}

fun jsonify_DevConfigurationParticipantDTOIn(value: DevConfigurationParticipantDTOIn, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("profileId", value.profileId)
}

/**
 * Both keys are required; a missing profileId or hasAccess throws NullPointerException.
 */
fun parse_DevConfigurationParticipantAccessInfoDTO(json: JsonElement, context: CallContext): DevConfigurationParticipantAccessInfoDTO {
    return DevConfigurationParticipantAccessInfoDTO(
        profileId = json.asObject().get("profileId")!!.asValue().stringValue(),
        hasAccess = json.asObject().get("hasAccess")!!.asValue().boolValue()
    )
}

fun parse_List_DevConfigurationParticipantAccessInfoDTO(json: JsonElement, context: CallContext): List<DevConfigurationParticipantAccessInfoDTO> {
    return json.asArray().elements().map { parse_DevConfigurationParticipantAccessInfoDTO(it, context) }
}
