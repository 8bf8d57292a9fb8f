/*
 * Defines the warmup execution record, its status and trigger types, and the arena that holds
 * these records. Each Rd_WarmupExec takes its arenaId from RdWarmupExecArena, so the record and
 * its arena share one id string.
 */
package circlet.rd.api.warmup

import circlet.platform.api.ADateTime
import circlet.platform.api.Arena
import circlet.rd.api.IdeType
import circlet.rd.api.RdFromDevConfiguration
import kotlin.reflect.KClass

data class RdWarmupVcsData(val repositories: List<String>)

enum class WarmupExecutionStatus { Pending, Running, Succeeded, Failed, Cancelled }

/** What started a warmup run. */
sealed class WarmupExecutionTrigger {
    class Legacy : WarmupExecutionTrigger()
}

data class Rd_WarmupExec(
    val id: String,
    val repositoryName: String,
    val vcsData: RdWarmupVcsData,
    val status: WarmupExecutionStatus,
    val started: ADateTime,
    val finished: ADateTime?,
    val ide: IdeType,
    val branch: String,
    val revision: String,
    val message: String?,
    val computeTaskId: String,
    val trigger: WarmupExecutionTrigger,
    val source: RdFromDevConfiguration,
    val snapshotId: String?,
    val archived: Boolean,
    val ideVersion: String?,
) {
    /**
     * A computed body property, not a constructor field, so it never takes part in the data
     * class's equals, hashCode, copy or componentN functions.
     */
    val arenaId: String get() = RdWarmupExecArena.arenaId
}

object RdWarmupExecArena : Arena {
    override val arenaId = "rd.warmup.executions"
    override val recordClass: KClass<*> = Rd_WarmupExec::class
}
