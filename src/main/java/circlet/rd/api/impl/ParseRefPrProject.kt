package circlet.rd.api.impl

import circlet.client.api.PR_Project
import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import runtime.json.JsonElement

/**
 * The reference is read as its selector; the record is parsed by parse_PR_Project when the ref
 * is resolved.
 */
fun parse_Ref_PR_Project(json: JsonElement, callContext: CallContext): Ref<PR_Project> {
    return callContext.registry.deserializeRef(json, callContext) { j, c -> parse_PR_Project(j, c) }
}
