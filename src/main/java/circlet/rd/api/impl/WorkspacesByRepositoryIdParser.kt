/*
 * Hands a JSON response to parse_Batch_Ref_Rd_Workspace with the given context. Because it
 * implements the suspend function type, an instance can be passed directly wherever such a parser
 * is expected.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import circlet.rd.api.Rd_Workspace
import runtime.batch.Batch
import runtime.json.JsonElement

// Parses a batch of workspace references returned for a repository.
internal class WorkspacesByRepositoryIdParser : suspend (JsonElement, CallContext) -> Batch<Ref<Rd_Workspace>> {
    override suspend operator fun invoke(__json : JsonElement, __ctx : CallContext) : Batch<Ref<Rd_Workspace>> {
        return parse_Batch_Ref_Rd_Workspace(__json, __ctx)
    }
}
