/*
 * Parses the log, report endpoint, membership reference and parameter override replies. Plain logs
 * are a list of lines, and warmup logs are a list of named steps, each with its own lines.
 * Parameter overrides are name-value pairs. Every key read here is required, so a missing key
 * throws NullPointerException.
 */
package circlet.rd.api.impl

import circlet.client.api.TD_Membership
import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import circlet.rd.api.AvailableParamOverride
import circlet.rd.api.RdDevEnvLogs
import circlet.rd.api.RdWarmupLogs
import circlet.rd.api.RdWarmupStepLogs
import circlet.rd.api.spaceport.RdReportEndpoint
import runtime.json.JsonElement
import runtime.json.asArray
import runtime.json.asObject
import runtime.json.asValue
import runtime.json.elements
import runtime.json.get
import runtime.json.stringValue

// The parsers of the logs, troubleshooting, groups and internal services' replies.

fun parse_RdDevEnvLogs(json: JsonElement, context: CallContext): RdDevEnvLogs {
    return RdDevEnvLogs(
        lines = parse_List_String(json.asObject().get("lines")!!, context)
    )
}

fun parse_RdWarmupStepLogs(json: JsonElement, context: CallContext): RdWarmupStepLogs {
    return RdWarmupStepLogs(
        stepName = json.asObject().get("stepName")!!.asValue().stringValue(),
        lines = parse_List_String(json.asObject().get("lines")!!, context)
    )
}

/**
 * Steps keep their array order; an empty steps array gives warmup logs with no steps.
 */
fun parse_RdWarmupLogs(json: JsonElement, context: CallContext): RdWarmupLogs {
    return RdWarmupLogs(
        steps = json.asObject().get("steps")!!.asArray().elements().map { parse_RdWarmupStepLogs(it, context) }
    )
}

fun parse_RdReportEndpoint(json: JsonElement, context: CallContext): RdReportEndpoint {
    return RdReportEndpoint(
        url = json.asObject().get("url")!!.asValue().stringValue()
    )
}

/**
 * Not read field by field: the context's registry deserializes the reference and is handed
 * parse_TD_Membership as the parser for the membership itself.
 */
fun parse_Ref_TD_Membership(json: JsonElement, context: CallContext): Ref<TD_Membership> {
    return context.registry.deserializeRef(json, context) { j, c -> parse_TD_Membership(j, c) }
}

fun parse_AvailableParamOverride(json: JsonElement, context: CallContext): AvailableParamOverride {
    return AvailableParamOverride(
        name = json.asObject().get("name")!!.asValue().stringValue(),
        value = json.asObject().get("value")!!.asValue().stringValue()
    )
}

fun parse_List_AvailableParamOverride(json: JsonElement, context: CallContext): List<AvailableParamOverride> {
    return json.asArray().elements().map { parse_AvailableParamOverride(it, context) }
}
