/*
 * Streams a workspace's state along with an optional message for as long as the given
 * LifetimeSource lasts, using WorkspaceStateWithMessage for both the initial value and each
 * update.
 */
package circlet.rd.api

import circlet.platform.api.InitializedChannel
import libraries.coroutines.extra.LifetimeSource

interface RdExtendedStatusService {
    suspend fun workspaceStateMessage(lifetime: LifetimeSource, workspaceId: String):
        InitializedChannel<WorkspaceStateWithMessage, WorkspaceStateWithMessage>
}

data class WorkspaceStateWithMessage(val state: RdWorkspaceState, val message: String?)
