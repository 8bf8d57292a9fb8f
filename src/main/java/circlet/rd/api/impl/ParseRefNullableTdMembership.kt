package circlet.rd.api.impl

import circlet.client.api.TD_Membership
import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import runtime.json.JsonElement

/**
 * Null when the element holds no selector; the record is parsed by parse_TD_Membership when the ref
 * is resolved.
 */
fun <TCtx : CallContext> parse_RefNullable_TD_Membership(json: JsonElement, context: TCtx): Ref<TD_Membership>? = context.registry.tryDeserializeRef(json, context) { j, c -> parse_TD_Membership(j, c) }
