package circlet.rd.api.warmup

import circlet.client.api.ProjectIdentifier
import circlet.platform.api.InitializedChannel
import circlet.platform.api.Ref
import circlet.rd.api.devconfig.ConfigVisibility
import libraries.coroutines.extra.LifetimeSource
import runtime.batch.Batch
import runtime.batch.BatchInfo

interface RdWarmupService {
    suspend fun getById(warmupExecId: String): Ref<Rd_WarmupExec>
    suspend fun listDevfilesForWarmup(projectIdentifier: ProjectIdentifier, repositoryName: String, revision: String): List<DevfileForWarmup>
    suspend fun listWarmupExecutions(batchInfo: BatchInfo, projectIdentifier: ProjectIdentifier, repositoryName: String, branch: String?,
                                     ideTypeId: String?, statuses: List<WarmupExecutionStatus>?, visibility: ConfigVisibility,
                                     devConfigId: String?): Batch<Ref<Rd_WarmupExec>>
    suspend fun run(projectIdentifier: ProjectIdentifier, repositoryName: String, branch: String, revision: String, devfile: String): Ref<Rd_WarmupExec>
    suspend fun stopAndDelete(warmupExecId: String)
    suspend fun warmupStepsStatuses(lifetime: LifetimeSource, warmupExecId: String): InitializedChannel<WarmupStepsStatuses, WarmupStepsStatuses>
}

/** A devfile in a repository at a revision that a warmup can run; [path] is what run's devfile takes. */
data class DevfileForWarmup(val path: String)

/** The status of each step of a warmup run, by step name, in the order the server lists them. */
data class WarmupStepsStatuses(val statuses: Map<String, WarmupExecutionStatus>)
