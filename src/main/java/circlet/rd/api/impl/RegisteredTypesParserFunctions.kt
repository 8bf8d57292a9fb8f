/*
 * Reads small rd records, none of which holds a nested list. Each function takes a JSON object,
 * reads its required keys through !! and its optional ones through ?., and builds the record.
 * Statuses in warmup events and repository statuses go through parse_WarmupExecutionStatus, just
 * as parse_WarmupStepsStatuses does, and a missing required key fails the whole parse.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.rd.api.RdLimitsInfoDTO
import circlet.rd.api.RdRepository
import circlet.rd.api.RdWorkspaceRepositoryStatus
import circlet.rd.api.m2.M2ChannelRdWsTimelineInfo
import circlet.rd.api.m2.PostponeWorkspaceDeletionChannelAction
import circlet.rd.api.m2.RdWsTimelineChannelType
import circlet.rd.api.spaceport.DevConfigurationWarmupTriggers
import circlet.rd.api.warmup.RdWarmupEvent
import circlet.rd.api.warmup.RdWarmupRepositoryStatus
import circlet.rd.api.warmup.RdWarmupSubscriptionFilter
import circlet.rd.api.warmup.RdWarmupSubscriptionFilterIn
import runtime.json.JsonElement
import runtime.json.asObject
import runtime.json.asValue
import runtime.json.boolValue
import runtime.json.get
import runtime.json.intValue
import runtime.json.stringValue

// Parsers of the rd types that only the registry reads, by class name (ApiClassesDeserializer).

fun parse_RdRepository(json: JsonElement, context: CallContext): RdRepository {
    return RdRepository(
        name = json.asObject().get("name")!!.asValue().stringValue(),
        url = json.asObject().get("url")!!.asValue().stringValue()
    )
}

fun parse_RdWorkspaceRepositoryStatus(json: JsonElement, context: CallContext): RdWorkspaceRepositoryStatus {
    // ready is read with boolValue and is required, so an object without it fails at the !!.
    return RdWorkspaceRepositoryStatus(
        repositoryName = json.asObject().get("repositoryName")!!.asValue().stringValue(),
        branchName = json.asObject().get("branchName")!!.asValue().stringValue(),
        ready = json.asObject().get("ready")!!.asValue().boolValue()
    )
}

fun parse_RdLimitsInfoDTO(json: JsonElement, context: CallContext): RdLimitsInfoDTO {
    // Both counts are read as ints and are not compared, so
    // {"maxRunningWorkspaces":3,"runningWorkspaces":5} still parses, with running above max.
    return RdLimitsInfoDTO(
        maxRunningWorkspaces = json.asObject().get("maxRunningWorkspaces")!!.asValue().intValue(),
        runningWorkspaces = json.asObject().get("runningWorkspaces")!!.asValue().intValue()
    )
}

/**
 * The type has no fields, so every call returns a fresh instance.
 */
fun parse_RdWsTimelineChannelType(json: JsonElement, context: CallContext): RdWsTimelineChannelType {
    // The json argument is not read at all, so any element parses, even one that is not an object.
    return RdWsTimelineChannelType()
}

fun parse_M2ChannelRdWsTimelineInfo(json: JsonElement, context: CallContext): M2ChannelRdWsTimelineInfo {
    // Both fields are required strings, so an object with only workspaceId fails at workspaceName.
    return M2ChannelRdWsTimelineInfo(
        workspaceId = json.asObject().get("workspaceId")!!.asValue().stringValue(),
        workspaceName = json.asObject().get("workspaceName")!!.asValue().stringValue()
    )
}

/**
 * Only workspaceId is read; any other key in the object is ignored.
 */
fun parse_PostponeWorkspaceDeletionChannelAction(json: JsonElement, context: CallContext): PostponeWorkspaceDeletionChannelAction {
    return PostponeWorkspaceDeletionChannelAction(
        workspaceId = json.asObject().get("workspaceId")!!.asValue().stringValue()
    )
}

fun parse_DevConfigurationWarmupTriggers(json: JsonElement, context: CallContext): DevConfigurationWarmupTriggers {
    // onPush is required, while schedule may be absent and is then null. These match the onPush
    // and schedule of DevConfigurationWarmup.
    return DevConfigurationWarmupTriggers(
        onPush = json.asObject().get("onPush")!!.asValue().boolValue(),
        schedule = json.asObject().get("schedule")?.asValue()?.stringValue()
    )
}

/**
 * status is nested JSON passed whole to parse_WarmupExecutionStatus; warmupExecId is a plain
 * required string.
 */
fun parse_RdWarmupEvent(json: JsonElement, context: CallContext): RdWarmupEvent {
    return RdWarmupEvent(
        warmupExecId = json.asObject().get("warmupExecId")!!.asValue().stringValue(),
        status = parse_WarmupExecutionStatus(json.asObject().get("status")!!, context)
    )
}

fun parse_RdWarmupSubscriptionFilter(json: JsonElement, context: CallContext): RdWarmupSubscriptionFilter {
    // The Filter and FilterIn parsers read the same two keys, projectId required and
    // devConfigurationId optional, so one JSON object parses as either type.
    return RdWarmupSubscriptionFilter(
        projectId = json.asObject().get("projectId")!!.asValue().stringValue(),
        devConfigurationId = json.asObject().get("devConfigurationId")?.asValue()?.stringValue()
    )
}

fun parse_RdWarmupSubscriptionFilterIn(json: JsonElement, context: CallContext): RdWarmupSubscriptionFilterIn {
    return RdWarmupSubscriptionFilterIn(
        projectId = json.asObject().get("projectId")!!.asValue().stringValue(),
        devConfigurationId = json.asObject().get("devConfigurationId")?.asValue()?.stringValue()
    )
}

fun parse_RdWarmupRepositoryStatus(json: JsonElement, context: CallContext): RdWarmupRepositoryStatus {
    return RdWarmupRepositoryStatus(
        repositoryName = json.asObject().get("repositoryName")!!.asValue().stringValue(),
        status = parse_WarmupExecutionStatus(json.asObject().get("status")!!, context)
    )
}
