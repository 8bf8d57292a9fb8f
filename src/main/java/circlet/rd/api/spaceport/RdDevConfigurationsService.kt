/*
 * Declares the dev configuration service and its request and reply types. Creation takes every
 * field, updates take nullable ones, and listings come back as refs, with availableConfigurations
 * paged through BatchInfo.
 */
package circlet.rd.api.spaceport

import circlet.client.api.ProjectIdentifier
import circlet.platform.api.Ref
import circlet.rd.api.devconfig.ConfigVisibility
import runtime.batch.Batch
import runtime.batch.BatchInfo

interface RdDevConfigurationsService {
    /**
     * project and computeConnectionId may be null, while owner and the frozen filter must always
     * be given.
     */
    suspend fun availableConfigurations(batchInfo: BatchInfo, project: ProjectIdentifier?, owner: ConfigVisibility,
                                        computeConnectionId: String?, instanceTypeFrozenFilter: InstanceTypeFrozenFilter): Batch<Ref<RdDevConfiguration>>
    suspend fun create(configuration: RdCreateDevConfiguration): Ref<RdDevConfiguration>
    suspend fun delete(configurationId: String)
    suspend fun get(configurationId: String): Ref<RdDevConfiguration>
    suspend fun getByRepoConnectionId(repoConnectionId: String): List<Ref<RdDevConfiguration>>
    /**
     * Takes the project as a plain id string, unlike availableConfigurations, which takes a
     * ProjectIdentifier.
     */
    suspend fun participantAccessInfo(projectId: String, participants: List<DevConfigurationParticipantDTOIn>): List<DevConfigurationParticipantAccessInfoDTO>
    suspend fun update(configurationId: String, update: RdUpdateDevConfiguration)
}

/** Which dev configurations to list by the frozen state of their instance type. */
enum class InstanceTypeFrozenFilter { All, Frozen, NotFrozen }

/**
 * Unlike RdUpdateDevConfiguration, every field is required here. visibility is a ConfigVisibility,
 * the same type that availableConfigurations takes as owner.
 */
data class RdCreateDevConfiguration(val projectId: String, val name: String, val repositories: List<String>, val devfilePath: String,
                                    val ideTypeId: String, val instanceTypeId: String, val visibility: ConfigVisibility)

/** The fields to change; null leaves a field as it is. */
data class RdUpdateDevConfiguration(val name: String?, val repositories: List<String>?, val devfilePath: String?,
                                    val ideTypeId: String?, val instanceTypeId: String?)

data class DevConfigurationParticipantDTOIn(val profileId: String)

data class DevConfigurationParticipantAccessInfoDTO(val profileId: String, val hasAccess: Boolean)
