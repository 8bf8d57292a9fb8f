/*
 * Exposes parse_TD_MemberProfile as a singleton function object whose declared result is a
 * non-null TD_MemberProfile, for use as a (JsonElement, CallContext) parser.
 */
package circlet.fleet.api.impl

import circlet.client.api.TD_MemberProfile
import circlet.platform.api.CallContext
import runtime.json.JsonElement

private object ParseRefNullableTDMemberProfile : (JsonElement, CallContext) -> TD_MemberProfile {
    override fun invoke(jsonElement: JsonElement, context: CallContext): TD_MemberProfile {
        return parse_TD_MemberProfile(jsonElement, context)
    }
}
