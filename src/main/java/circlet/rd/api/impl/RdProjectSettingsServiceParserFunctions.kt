/*
 * Turns project settings JSON into RdProjectSettings or RdProjectSettingsUpdate, and writes an
 * update back out. Both readers take the same two keys: projectId is required and
 * defaultInstanceTypeId is optional.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import circlet.rd.api.RdProjectSettings
import circlet.rd.api.RdProjectSettingsUpdate
import runtime.json.JsonBuilderContext
import runtime.json.JsonElement
import runtime.json.asObject
import runtime.json.asValue
import runtime.json.get
import runtime.json.stringValue

// The parsers and writers of RdProjectSettingsService's types, in the plain form of ParserFunctions.kt.

fun parse_RdProjectSettings(json: JsonElement, context: CallContext): RdProjectSettings {
    // A missing projectId fails at the !!, while a missing defaultInstanceTypeId gives null, so
    // {"projectId":"p"} yields settings with no default instance type.
    return RdProjectSettings(
        projectId = json.asObject().get("projectId")!!.asValue().stringValue(),
        defaultInstanceTypeId = json.asObject().get("defaultInstanceTypeId")?.asValue()?.stringValue()
    )
}

fun parse_RdProjectSettingsUpdate(json: JsonElement, context: CallContext): RdProjectSettingsUpdate {
    return RdProjectSettingsUpdate(
        projectId = json.asObject().get("projectId")!!.asValue().stringValue(),
        defaultInstanceTypeId = json.asObject().get("defaultInstanceTypeId")?.asValue()?.stringValue()
    )
}

fun jsonify_RdProjectSettingsUpdate(value: RdProjectSettingsUpdate, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    // A null defaultInstanceTypeId is left out of the object rather than written as null, and
    // parse_RdProjectSettingsUpdate reads its absence back as null.
    value.defaultInstanceTypeId?.let { __builder.put("defaultInstanceTypeId", it) }
    __builder.put("projectId", value.projectId)
}
