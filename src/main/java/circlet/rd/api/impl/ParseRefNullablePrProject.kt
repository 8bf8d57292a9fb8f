package circlet.rd.api.impl

import circlet.client.api.PR_Project
import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import runtime.json.JsonElement

/**
 * Null when the element holds no selector; the record is parsed by parse_PR_Project when the ref
 * is resolved.
 */
fun <TCtx : CallContext> parse_RefNullable_PR_Project(json: JsonElement, context: TCtx): Ref<PR_Project>? = context.registry.tryDeserializeRef(json, context) { j, c -> parse_PR_Project(j, c) }
