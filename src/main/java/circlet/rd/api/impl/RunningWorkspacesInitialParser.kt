package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.rd.api.RunningWorkspacesInRepositoryInitialRecord
import runtime.json.JsonElement

// Parses the initial state of the running workspaces channel.
internal class RunningWorkspacesInitialParser {
    /**
     * Parses the initial records delivered by the call that opens the channel.
     */
    suspend operator fun invoke(__json : JsonElement, __ctx : CallContext) : List<RunningWorkspacesInRepositoryInitialRecord> {
        return parse_List_RunningWorkspacesInRepositoryInitialRecord(__json, __ctx)
    }
}
