/*
 * Picks a parser by exact type name and runs it on a JSON element with a call context, returning
 * whatever that parser produces as Any?. The class is itself a suspending function value of type
 * (JsonElement, String, CallContext) -> Any?, so it can be stored or passed anywhere such a
 * function is expected. A name that no branch matches throws IllegalArgumentException instead of
 * returning null.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import runtime.json.JsonElement

// Dispatches a JVM-specific type name to its parser.
internal class ApiClassesDeserializerRegisterJvmSpecificClosure : suspend (JsonElement, String, CallContext) -> Any? {
    /**
     * Runs when the object is called like a function, for example closure(json, "RdHealth", ctx),
     * which goes to parse_RdHealth(json, ctx). It is a suspend function, so it can only be called
     * from a coroutine or another suspend function. The json and context arguments pass through to
     * the chosen parser unchanged.
     */
    override suspend fun invoke(json: JsonElement, name: String, context: CallContext): Any? {
        // Matching is exact, case-sensitive string equality. "rdhealth" does not match "RdHealth",
        // so it reaches the else branch and throws with the message "type rdhealth is not
        // registered". No name appears twice, so branch order does not affect the result. A new
        // type is only recognised once a branch for it is added here.
        return when (name) {
            "RdRepository" -> parse_RdRepository(json, context)
            "WorkspaceStateWithMessage" -> parse_WorkspaceStateWithMessage(json, context)
            "RdDevConfiguration" -> parse_RdDevConfiguration(json, context)
            "RdWorkspaceRepositoryStatus" -> parse_RdWorkspaceRepositoryStatus(json, context)
            "PostponeWorkspaceDeletionChannelAction" -> parse_PostponeWorkspaceDeletionChannelAction(json, context)
            "RdWsTimelineChannelType" -> parse_RdWsTimelineChannelType(json, context)
            "UpsertIdeFeed" -> parse_UpsertIdeFeed(json, context)
            "RdWarmupEvent" -> parse_RdWarmupEvent(json, context)
            "IdeFeed" -> parse_IdeFeed(json, context)
            "RdCleanupConfig" -> parse_RdCleanupConfig(json, context)
            "BasicFeedAuth" -> parse_BasicFeedAuth(json, context)
            "DevenvCleanupConfig" -> parse_DevenvCleanupConfig(json, context)
            "RdWarmupSubscriptionFilterIn" -> parse_RdWarmupSubscriptionFilterIn(json, context)
            "UserDevEnvSecretParameterRecord" -> parse_UserDevEnvSecretParameterRecord(json, context)
            "BearerFeedAuth" -> parse_BearerFeedAuth(json, context)
            "M2ChannelRdWsTimelineInfo" -> parse_M2ChannelRdWsTimelineInfo(json, context)
            "RunningWorkspacesInRepositoryInitialRecord" -> parse_RunningWorkspacesInRepositoryInitialRecord(json, context)
            "RdProjectSettings" -> parse_RdProjectSettings(json, context)
            "RdWarmupVcsData" -> parse_RdWarmupVcsData(json, context)
            "WarmupCleanupConfig" -> parse_WarmupCleanupConfig(json, context)
            "Rd_Workspace" -> parse_Rd_Workspace(json, context)
            "RdRepoConnection" -> parse_RdRepoConnection(json, context)
            "RunningWorkspacesInRepositoryUpdate" -> parse_RunningWorkspacesInRepositoryUpdate(json, context)
            "RdWarmupSubscriptionFilter" -> parse_RdWarmupSubscriptionFilter(json, context)
            "RdProjectSettingsUpdate" -> parse_RdProjectSettingsUpdate(json, context)
            "UserDevEnvPlainParameterRecord" -> parse_UserDevEnvPlainParameterRecord(json, context)
            "RdLimitsInfoDTO" -> parse_RdLimitsInfoDTO(json, context)
            "DevConfigurationWarmupTriggers" -> parse_DevConfigurationWarmupTriggers(json, context)
            "RdUpdateDevConfiguration" -> parse_RdUpdateDevConfiguration(json, context)
            "RdWorkspaceVcsData" -> parse_RdWorkspaceVcsData(json, context)
            "RdWarmupRepositoryStatus" -> parse_RdWarmupRepositoryStatus(json, context)
            "RdInstanceType" -> parse_RdInstanceType(json, context)
            "RdHealth" -> parse_RdHealth(json, context)
            "Rd_WarmupExec" -> parse_Rd_WarmupExec(json, context)
            "RdDevContainerImage" -> parse_RdDevContainerImage(json, context)
            else -> throw IllegalArgumentException("type ${name} is not registered")
        }
    }
}
