package circlet.rd.api.impl

import circlet.platform.api.serialization.ExtendableSerializationRegistry

/**
 * Registers parsing for the rd API types in one shared registry, keyed by simple type name, as the
 * fleet half's ApiClassesDeserializer does; ApiClassesDeserializerRegisterJvmSpecificClosure picks
 * the parser for each name.
 */
class ApiClassesDeserializer(val registry: ExtendableSerializationRegistry) {

    fun registerJvmSpecific() {
        val __names = listOf("RdRepository", "WorkspaceStateWithMessage", "RdDevConfiguration", "RdWorkspaceRepositoryStatus", "PostponeWorkspaceDeletionChannelAction", "RdWsTimelineChannelType", "UpsertIdeFeed", "RdWarmupEvent", "IdeFeed", "RdCleanupConfig", "BasicFeedAuth", "DevenvCleanupConfig", "RdWarmupSubscriptionFilterIn", "UserDevEnvSecretParameterRecord", "BearerFeedAuth", "M2ChannelRdWsTimelineInfo", "RunningWorkspacesInRepositoryInitialRecord", "RdProjectSettings", "RdWarmupVcsData", "WarmupCleanupConfig", "Rd_Workspace", "RdRepoConnection", "RunningWorkspacesInRepositoryUpdate", "RdWarmupSubscriptionFilter", "RdProjectSettingsUpdate", "UserDevEnvPlainParameterRecord", "RdLimitsInfoDTO", "DevConfigurationWarmupTriggers", "RdUpdateDevConfiguration", "RdWorkspaceVcsData", "RdWarmupRepositoryStatus", "RdInstanceType", "RdHealth", "Rd_WarmupExec", "RdDevContainerImage")
        registry.registerAll(__names, ApiClassesDeserializerRegisterJvmSpecificClosure())
    }
}
