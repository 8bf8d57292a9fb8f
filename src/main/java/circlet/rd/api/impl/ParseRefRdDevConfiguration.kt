package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.rd.api.spaceport.RdDevConfiguration
import runtime.json.JsonElement

/**
 * The reference is parsed as the full record; nothing is looked up here.
 */
suspend fun parse_Ref_RdDevConfiguration(json: JsonElement, callContext: CallContext): RdDevConfiguration {
    return parse_RdDevConfiguration(json, callContext)
}
