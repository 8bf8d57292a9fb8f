package circlet.rd.api.m2

import circlet.client.api.M2ChannelContactInfo

/** The kind of a workspace's timeline channel; it has no fields. */
class RdWsTimelineChannelType

/** What the timeline channel of one workspace holds. */
data class M2ChannelRdWsTimelineInfo(val workspaceId: String, val workspaceName: String) : M2ChannelContactInfo

/** The timeline's action that postpones the deletion of its workspace. */
data class PostponeWorkspaceDeletionChannelAction(val workspaceId: String)
