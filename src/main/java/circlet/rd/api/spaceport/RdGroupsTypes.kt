/*
 * An interface that adds a profile to a team, moves a membership to another team, or deletes a
 * membership.
 */
package circlet.rd.api.spaceport

import circlet.client.api.ProfileIdentifier
import circlet.client.api.TD_Membership
import circlet.platform.api.ApiFlag
import circlet.platform.api.Ref

/** Team memberships, behind the Init flag. */
interface RdGroups {
    object Flags {
        object Init : ApiFlag
    }

    /**
     * Adding and moving both return a membership ref; deleting returns nothing.
     */
    suspend fun addToGroup(profile: ProfileIdentifier, teamId: String): Ref<TD_Membership>
    suspend fun deleteGroupMembership(membershipId: String)
    suspend fun moveToGroup(membershipId: String, teamId: String): Ref<TD_Membership>
}
