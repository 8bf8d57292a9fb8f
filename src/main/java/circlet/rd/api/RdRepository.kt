package circlet.rd.api

/** A repository a workspace holds. */
data class RdRepository(val name: String, val url: String)

/** Where a workspace's repository stands. */
data class RdWorkspaceRepositoryStatus(val repositoryName: String, val branchName: String, val ready: Boolean)

/** How many workspaces may run, and how many do. */
data class RdLimitsInfoDTO(val maxRunningWorkspaces: Int, val runningWorkspaces: Int)
