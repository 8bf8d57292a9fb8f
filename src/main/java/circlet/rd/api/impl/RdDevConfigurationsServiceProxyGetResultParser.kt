package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import circlet.rd.api.spaceport.RdDevConfiguration
import runtime.json.JsonElement

// Parses the response of the "get" call into a configuration reference
internal class RdDevConfigurationsServiceProxyGetResultParser :
    suspend (JsonElement, CallContext) -> Ref<RdDevConfiguration> {
    /**
     * This only delegates to parse_Ref_RdDevConfiguration, passing the call context along so the
     * reference is resolved against that call.
     */
    override suspend fun invoke(json: JsonElement, context: CallContext): Ref<RdDevConfiguration> =
        parse_Ref_RdDevConfiguration(json, context)
}
