package circlet.rd.api

import circlet.client.api.ProjectKey

interface RdWarmupDataService {
    suspend fun getAvailableWarmupSnapshots(projectKey: ProjectKey, repo: String, ideTypeId: String): List<RdWarmupSnapshot>
}

/** A warmup snapshot of a repository, taken at a branch and revision. */
data class RdWarmupSnapshot(val id: String, val branch: String, val revision: String)
