package circlet.rd.api.impl

import circlet.client.api.PR_Project
import circlet.platform.api.CallContext
import runtime.json.JsonElement

/**
 * Adds no null handling; any null result comes only from parse_PR_Project.
 */
suspend fun <TCtx : CallContext> parse_RefNullable_PR_Project(json: JsonElement, context: TCtx): PR_Project? = parse_PR_Project(json, context)
