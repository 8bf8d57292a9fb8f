package circlet.rd.api.warmup

/** A warmup execution changed its status. */
data class RdWarmupEvent(val warmupExecId: String, val status: WarmupExecutionStatus)

/** Which warmups a subscription follows. */
data class RdWarmupSubscriptionFilter(val projectId: String, val devConfigurationId: String?)

data class RdWarmupSubscriptionFilterIn(val projectId: String, val devConfigurationId: String?)

/** Where the warmup of one repository stands. */
data class RdWarmupRepositoryStatus(val repositoryName: String, val status: WarmupExecutionStatus)
