// Stand-in for the host's circlet.client.api types, which no registry serves: the fields that the
// project's parsers and tombstones set, and the arenas their refs point into.
package circlet.client.api

import circlet.platform.api.ADate
import circlet.platform.api.ADateTime
import circlet.platform.api.Arena
import circlet.platform.api.Ref
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import kotlin.reflect.KClass

data class ProjectKey(val key: String)

/** Names a project, by its key or by its id; sent as a nested object tagged with the subclass name. */
sealed class ProjectIdentifier {
    data class Key(val key: String) : ProjectIdentifier()
    data class Id(val id: String) : ProjectIdentifier()
}

/** Names a member profile, by its id or by its username; sent as a nested object tagged with the subclass name. */
sealed class ProfileIdentifier {
    data class Id(val id: String) : ProfileIdentifier()
    data class Username(val username: String) : ProfileIdentifier()
}

data class PR_Project(val id: String, val arenaId: String)

data class TD_Membership(val id: String, val arenaId: String)

data class TD_Role(val id: String, val arenaId: String)

data class TD_Team(val id: String, val arenaId: String)

data class TD_ProfileName(val firstName: String, val lastName: String)

data class TD_Language(val id: String, val code: String, val name: String, val nativeName: String,
                       val firstNameTitle: String, val lastNameTitle: String, val arenaId: String)

data class TD_ProfileLanguage(val name: TD_ProfileName?, val language: Ref<TD_Language>, val languageCode: String?)

data class TD_MemberProfile(
    val id: String, val username: String, val name: TD_ProfileName, val speaksEnglish: Boolean,
    val smallAvatar: String?, val avatar: String?, val profilePicture: String?, val languages: List<TD_ProfileLanguage>,
    val archived: Boolean, val notAMember: Boolean, val joined: ADate?, val left: ADate?, val leftAt: ADateTime?,
    val arenaId: String,
)

/** The extra details of a principal; the registry picks the class by name. */
interface CPrincipalDetails

data class CPrincipal(val name: String, val details: CPrincipalDetails?)

data class MessageInfo(val id: String, val text: String, val time: Long, val author: CPrincipal,
                       val attachments: String?, val inThirdPerson: Boolean?)

data class ChannelParticipant(val principal: CPrincipal, val messageCount: Int, val pendingMessageCount: Int?)

/** What a channel of a given kind holds; the registry picks the class by name. */
interface M2ChannelContactInfo

data class M2ChannelContact(val defaultName: String, val key: String, val ext: M2ChannelContactInfo?)

data class M2ChannelRecord(
    val arenaId: String, val id: String, val contact: M2ChannelContact, val totalMessages: Int,
    val lastMessage: MessageInfo?, val participants: List<ChannelParticipant>?, val channelArchived: Boolean?,
    val archived: Boolean,
)

enum class NotificationFilter { All, Mentions, Nothing }

enum class M2EmailNotificationType { Never, Instant, Daily }

data class ChannelSpecificDefaults(val filter: NotificationFilter, val push: Boolean, val email: M2EmailNotificationType,
                                   val threadsSubscribed: Boolean?)

object M2ChannelArena : Arena {
    override val arenaId = "chats"
    override val recordClass: KClass<*> = M2ChannelRecord::class
}

object PR_ProjectArena : Arena {
    override val arenaId = "projects"
    override val recordClass: KClass<*> = PR_Project::class
}

/** Registers the tombstone selectors of the arenas above, which the project's tombstones point at. */
fun registerClientArenas(registry: ExtendableSerializationRegistry) {
    registry.registerTombstoneSelector(M2ChannelArena)
    registry.registerTombstoneSelector(PR_ProjectArena)
}
