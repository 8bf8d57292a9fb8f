package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import circlet.rd.api.spaceport.RdDevConfiguration
import runtime.json.JsonElement

// Reference to parse_RefNullable_RdDevConfiguration, used for nullable refs
internal object ParserFunctionsParseRefNullableRdDevConfigurationClosure: suspend (JsonElement, CallContext) -> Ref<RdDevConfiguration>? {
    /**
     * The declared return type is nullable so this object fits slots expecting a nullable parser;
     * the call itself just forwards both arguments to parse_RefNullable_RdDevConfiguration unchanged.
     */
    override suspend operator fun invoke(jsonElement: JsonElement, callContext: CallContext): Ref<RdDevConfiguration>? = parse_RefNullable_RdDevConfiguration(jsonElement, callContext)
}
