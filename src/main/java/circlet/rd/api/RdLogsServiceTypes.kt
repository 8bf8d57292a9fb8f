package circlet.rd.api

import circlet.platform.api.InitializedChannel
import libraries.coroutines.extra.LifetimeSource

/** The logs of a dev environment or of a warmup: the logs so far, then the batches that follow. */
interface RdLogsService {
    suspend fun devEnvLogs(lifetime: LifetimeSource, computeTaskId: String, limitPerBatch: Int): InitializedChannel<RdDevEnvLogs, RdDevEnvLogs>
    suspend fun warmupLogs(lifetime: LifetimeSource, warmupExecId: String, limitPerBatch: Int): InitializedChannel<RdWarmupStepLogs, RdWarmupLogs>
}

/** A batch of a dev environment's log lines. */
data class RdDevEnvLogs(val lines: List<String>)

/** A batch of the log lines of one warmup step. */
data class RdWarmupStepLogs(val stepName: String, val lines: List<String>)

/** The logs of a warmup's steps so far. */
data class RdWarmupLogs(val steps: List<RdWarmupStepLogs>)
