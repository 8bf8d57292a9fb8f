/*
 * Adapts the shared parse_ functions into classes of the suspend (JsonElement, CallContext)
 * function type, one for each RdWorkspaceService reply listed here. Each class only delegates, so
 * the parse rules themselves live in the parse_ functions.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import circlet.rd.api.OpenInIDELinks
import circlet.rd.api.Rd_Workspace
import runtime.json.JsonElement

// The reply parsers the RdWorkspaceService closures name. Those for the batch calls are
// WorkspacesByRepositoryIdParser, which already parses a batch of workspace refs.

internal class RdWorkspaceServiceProxyCanDownloadIdeLogsResultParser : suspend (JsonElement, CallContext) -> Boolean {
    override suspend fun invoke(json: JsonElement, context: CallContext): Boolean = parse_Boolean(json, context)
}

/**
 * The reply is read as a plain list of strings; this parser does nothing to match it against the
 * workspaceIds that were sent.
 */
internal class RdWorkspaceServiceProxyCanOpenInIdeResultParser : suspend (JsonElement, CallContext) -> List<String> {
    override suspend fun invoke(json: JsonElement, context: CallContext): List<String> = parse_List_String(json, context)
}

/**
 * Create, getByExternalId, getById and getByNumberInProject all delegate to
 * parse_Ref_Rd_Workspace, so any change to that function changes all four replies.
 */
internal class RdWorkspaceServiceProxyCreateWorkspaceResultParser : suspend (JsonElement, CallContext) -> Ref<Rd_Workspace> {
    override suspend fun invoke(json: JsonElement, context: CallContext): Ref<Rd_Workspace> = parse_Ref_Rd_Workspace(json, context)
}

internal class RdWorkspaceServiceProxyGetByExternalIdResultParser : suspend (JsonElement, CallContext) -> Ref<Rd_Workspace> {
    override suspend fun invoke(json: JsonElement, context: CallContext): Ref<Rd_Workspace> = parse_Ref_Rd_Workspace(json, context)
}

internal class RdWorkspaceServiceProxyGetByIdResultParser : suspend (JsonElement, CallContext) -> Ref<Rd_Workspace> {
    override suspend fun invoke(json: JsonElement, context: CallContext): Ref<Rd_Workspace> = parse_Ref_Rd_Workspace(json, context)
}

internal class RdWorkspaceServiceProxyGetByNumberInProjectResultParser : suspend (JsonElement, CallContext) -> Ref<Rd_Workspace> {
    override suspend fun invoke(json: JsonElement, context: CallContext): Ref<Rd_Workspace> = parse_Ref_Rd_Workspace(json, context)
}

internal class RdWorkspaceServiceProxyOpenInIdeLinksResultParser : suspend (JsonElement, CallContext) -> OpenInIDELinks {
    override suspend fun invoke(json: JsonElement, context: CallContext): OpenInIDELinks = parse_OpenInIDELinks(json, context)
}

/**
 * Both aliases name one class, so the two calls parse their replies the same way, and a change to
 * WorkspacesByRepositoryIdParser reaches both.
 */
internal typealias RdWorkspaceServiceProxyGetWorkspacesByRepositoryIdResultParser = WorkspacesByRepositoryIdParser

internal typealias RdWorkspaceServiceProxyGetWorkspacesInProjectResultParser = WorkspacesByRepositoryIdParser
