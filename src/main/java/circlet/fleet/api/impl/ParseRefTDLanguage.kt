/*
 * Wraps parse_TD_Language in a singleton function object, so it can be passed wherever a
 * (JsonElement, CallContext) -> TD_Language is expected.
 */
package circlet.fleet.api.impl

import circlet.client.api.TD_Language
import circlet.platform.api.CallContext
import runtime.json.JsonElement

private object ParseRefTDLanguage : (JsonElement, CallContext) -> TD_Language {
    override fun invoke(jsonElement: JsonElement, context: CallContext): TD_Language {
        return parse_TD_Language(jsonElement, context)
    }
}
