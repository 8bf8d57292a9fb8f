/*
 * Reads and writes a project's dev-environment settings, where the update record names its own
 * project and may set a null default instance type.
 */
package circlet.rd.api

import circlet.client.api.ProjectIdentifier

interface RdProjectSettingsService {
    suspend fun getProjectSettings(projectIdentifier: ProjectIdentifier): RdProjectSettings
    suspend fun updateProjectSettings(projectSettingsUpdate: RdProjectSettingsUpdate)
}

/** A project's dev-environment settings. */
data class RdProjectSettings(val projectId: String, val defaultInstanceTypeId: String?)

/** New settings for the project [projectId]. */
data class RdProjectSettingsUpdate(val projectId: String, val defaultInstanceTypeId: String?)
