package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.rd.api.Rd_Workspace
import runtime.json.JsonElement

/**
 * Adds no null handling; any null result comes only from parse_Rd_Workspace.
 */
suspend fun <TCtx : CallContext> parse_RefNullable_Rd_Workspace(json: JsonElement, context: TCtx): Rd_Workspace? = parse_Rd_Workspace(json, context)
