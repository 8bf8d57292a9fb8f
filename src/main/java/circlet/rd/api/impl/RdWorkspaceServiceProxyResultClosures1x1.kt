package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import circlet.rd.api.OpenInIDELinks
import circlet.rd.api.Rd_Workspace
import runtime.json.JsonElement

// The reply parsers the RdWorkspaceService closures name. Those for the batch calls are
// WorkspacesByRepositoryIdParser, which already parses a batch of workspace refs.

internal class RdWorkspaceServiceProxyCanDownloadIdeLogsResultClosure1x1 : suspend (JsonElement, CallContext) -> Boolean {
    override suspend fun invoke(json: JsonElement, context: CallContext): Boolean = parse_Boolean(json, context)
}

internal class RdWorkspaceServiceProxyCanOpenInIdeResultClosure1x1 : suspend (JsonElement, CallContext) -> List<String> {
    override suspend fun invoke(json: JsonElement, context: CallContext): List<String> = parse_List_String(json, context)
}

internal class RdWorkspaceServiceProxyCreateWorkspaceResultClosure1x1 : suspend (JsonElement, CallContext) -> Ref<Rd_Workspace> {
    override suspend fun invoke(json: JsonElement, context: CallContext): Ref<Rd_Workspace> = parse_Ref_Rd_Workspace(json, context)
}

internal class RdWorkspaceServiceProxyGetByExternalIdResultClosure1x1 : suspend (JsonElement, CallContext) -> Ref<Rd_Workspace> {
    override suspend fun invoke(json: JsonElement, context: CallContext): Ref<Rd_Workspace> = parse_Ref_Rd_Workspace(json, context)
}

internal class RdWorkspaceServiceProxyGetByIdResultClosure1x1 : suspend (JsonElement, CallContext) -> Ref<Rd_Workspace> {
    override suspend fun invoke(json: JsonElement, context: CallContext): Ref<Rd_Workspace> = parse_Ref_Rd_Workspace(json, context)
}

internal class RdWorkspaceServiceProxyGetByNumberInProjectResultClosure1x1 : suspend (JsonElement, CallContext) -> Ref<Rd_Workspace> {
    override suspend fun invoke(json: JsonElement, context: CallContext): Ref<Rd_Workspace> = parse_Ref_Rd_Workspace(json, context)
}

internal class RdWorkspaceServiceProxyOpenInIdeLinksResultClosure1x1 : suspend (JsonElement, CallContext) -> OpenInIDELinks {
    override suspend fun invoke(json: JsonElement, context: CallContext): OpenInIDELinks = parse_OpenInIDELinks(json, context)
}

internal typealias RdWorkspaceServiceProxyGetWorkspacesByRepositoryIdResultClosure1x1 = WorkspacesByRepositoryIdParser

internal typealias RdWorkspaceServiceProxyGetWorkspacesInProjectResultClosure1x1 = WorkspacesByRepositoryIdParser
