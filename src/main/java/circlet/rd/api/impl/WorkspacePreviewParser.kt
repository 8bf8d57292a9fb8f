/*
 * Hands a workspace preview response to parse_RdWorkspacePreview with the caller's context.
 * WorkspacePreviewLoader passes this class as its parser.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.rd.api.RdWorkspacePreview
import runtime.json.JsonElement

// Parses the response of getWorkspacePreview.
internal class WorkspacePreviewParser {
    suspend operator fun invoke(__json : JsonElement, __ctx : CallContext) : RdWorkspacePreview {
        return parse_RdWorkspacePreview(__json, __ctx)
    }
}
