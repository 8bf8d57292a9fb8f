package circlet.rd.api

import circlet.client.api.ProjectKey

interface FleetWarmupDataService {
    suspend fun cleanupWarmupSnapshotsByProfile(projectKey: ProjectKey, repo: String, warmupProfileId: String)
    suspend fun deleteWarmupSnapshot(id: String)
    suspend fun getAvailableWarmupSnapshots(projectKey: ProjectKey, repo: String, ideTypeId: String): List<FleetWarmupSnapshot>
    suspend fun getWarmupSnapshot(id: String): FleetWarmupSnapshot?
    suspend fun getWarmupSnapshotsInProject(projectKey: ProjectKey): List<WarmupSnapshotsInRepo>
}

/** A warmup snapshot of a repository, taken at a branch and revision. */
data class FleetWarmupSnapshot(val id: String, val branch: String, val revision: String)

/** The warmup snapshots of one repository of a project. */
data class WarmupSnapshotsInRepo(val repo: String, val snapshots: List<FleetWarmupSnapshot>)
