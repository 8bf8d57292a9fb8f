package circlet.fleet.api.m2

import circlet.client.api.ChannelSpecificDefaults
import circlet.client.api.M2ChannelContactInfo

/** The kind of a workspace's timeline channel; it has no fields. */
class FleetWorkspaceTimelineChannelType

/** What the timeline channel of one Fleet workspace holds. */
data class M2ChannelFleetWorkspaceTimelineInfo(
    val notificationDefaults: ChannelSpecificDefaults,
    val workspaceId: String,
    val workspaceName: String,
) : M2ChannelContactInfo {
    val canHavePinnedMessages: Boolean get() = false
    val canHaveThreads: Boolean get() = false
    val showInContactListByDefault: Boolean get() = false
}
