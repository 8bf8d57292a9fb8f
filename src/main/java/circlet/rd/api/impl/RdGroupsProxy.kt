/*
 * Turns RdGroups calls into JSON requests on an ApiService. Each method runs inside the decorator,
 * checks the RdGroups Init flag, puts its arguments into a JSON object and sends it under the
 * service and method names. Add and move parse the reply into a membership reference, while delete
 * returns nothing.
 */
package circlet.rd.api.impl

import circlet.client.api.ProfileIdentifier
import circlet.client.api.TD_Membership
import circlet.platform.api.Ref
import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.platform.client.check
import circlet.rd.api.spaceport.RdGroups
import runtime.json.JsonObjectWrapper
import runtime.json.jsonObjectNode

private class RdGroupsProxy(
    val __service: ApiService,
    val __decorator: ApiDecorator
) : RdGroups {
    init {
        // Runs once for each proxy built, so every call to rdGroups() registers this version
        // string again.
        __service.registerVersion("RdGroups", "b6c67ea5d7fd65f9b61f94a8ca2321904f12a715")
    }

    override suspend fun addToGroup(profile: ProfileIdentifier, teamId: String): Ref<TD_Membership> = __decorator.decorateApiCall {
        // The flag check comes first in each method, before any JSON is built or sent.
        RdGroups.Flags.Init.check(__service)
        val root = jsonObjectNode {
            "profile".putValue {
                value {
                    if (profile != null) jsonify_ProfileIdentifier(profile, this, __service.registry)
                }
            }
            put("teamId", teamId)
        }

        val payload = JsonObjectWrapper(root)
        // Unlike deleteGroupMembership, which uses makeCall, this call parses its reply element
        // with parse_Ref_TD_Membership.
        __service.makeCallNotNull("RdGroups", "addToGroup", payload, true)  { element, context -> parse_Ref_TD_Membership(element, context) }
    }

    override suspend fun deleteGroupMembership(membershipId: String): Unit = __decorator.decorateApiCall {
        RdGroups.Flags.Init.check(__service)
        val root = jsonObjectNode {
            put("membershipId", membershipId)
        }

        val payload = JsonObjectWrapper(root)
        __service.makeCall("RdGroups", "deleteGroupMembership", payload, true)
    }

    override suspend fun moveToGroup(membershipId: String, teamId: String): Ref<TD_Membership> = __decorator.decorateApiCall {
        RdGroups.Flags.Init.check(__service)
        val root = jsonObjectNode {
            put("membershipId", membershipId)
            put("teamId", teamId)
        }

        val payload = JsonObjectWrapper(root)
        __service.makeCallNotNull("RdGroups", "moveToGroup", payload, true)  { element, context -> parse_Ref_TD_Membership(element, context) }
    }
}

/**
 * Each call builds a new proxy that uses RdGroupsApiDecorators.
 */
fun ApiService.rdGroups(): RdGroups = RdGroupsProxy(this, RdGroupsApiDecorators)
