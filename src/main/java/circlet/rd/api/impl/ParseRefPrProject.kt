package circlet.rd.api.impl

import circlet.client.api.PR_Project
import circlet.platform.api.CallContext
import runtime.json.JsonElement

/**
 * The reference is parsed as the full record; nothing is looked up here.
 */
suspend fun parse_Ref_PR_Project(json: JsonElement, callContext: CallContext): PR_Project {
    return parse_PR_Project(json, callContext)
}
