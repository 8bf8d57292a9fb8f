/*
 * Lists the caller's personal workspaces: as a batched channel with nullable filters, as a short
 * list for widgets, and as the projects in which the caller has one. Workspaces travel as
 * Ref<Rd_Workspace>, and each update carries exactly one of them.
 */
package circlet.rd.api

import circlet.client.api.PR_Project
import circlet.client.api.ProjectKey
import circlet.platform.api.InitializedChannel
import circlet.platform.api.Ref
import libraries.coroutines.extra.LifetimeSource
import runtime.batch.Batch

interface RdPersonalWorkspacesService {
    suspend fun getPersonalWorkspacesChannel(lifetime: LifetimeSource, stateFilter: RdWorkspaceStateFilter?, ideTypeId: String?,
                                             devConfig: String?, initialBatchSize: Int?):
        InitializedChannel<PersonalWorkspaceUpdate, PersonalWorkspacesInitialRecord>
    /**
     * limit is the only non-nullable filter here, and the widget list is used both as the initial
     * value and as each update.
     */
    suspend fun getPersonalWorkspacesForWidgetsChannel(lifetime: LifetimeSource, projectKey: ProjectKey?, mrNumber: Int?, limit: Int):
        InitializedChannel<PersonalWorkspacesForWidgets, PersonalWorkspacesForWidgets>
    suspend fun projectsWithPersonalWorkspace(): List<Ref<PR_Project>>
}

data class PersonalWorkspaceUpdate(val workspaceRef: Ref<Rd_Workspace>)

data class PersonalWorkspacesInitialRecord(val workspacesBatch: Batch<Ref<Rd_Workspace>>)

data class PersonalWorkspacesForWidgets(val workspaces: List<Ref<Rd_Workspace>>)
