// Stand-in for the platform's circlet.platform.api package, which no registry serves: call
// contexts, refs to arena records, flux packets, dates and the arena registry.
package circlet.platform.api

import circlet.platform.api.serialization.ExtendableSerializationRegistry
import kotlinx.coroutines.channels.ReceiveChannel
import runtime.json.JsonElement
import runtime.json.JsonObject
import kotlin.reflect.KClass

/** What a parser is handed: the registry, and the records the replies carried so far. */
interface CallContext {
    val registry: ExtendableSerializationRegistry

    /** The JSON of the record under [selector], if a reply carried it. */
    fun recordJson(selector: String): JsonElement?

    fun __parseString(value: String): String = value

    fun <T : Any> createRefFromSelector(selector: String): Ref<T> = Ref(selector, this, null)
}

/**
 * A reference to an arena record, written on the wire as its selector. [resolve] gives the record
 * the replies carried, or else its arena's tombstone.
 */
class Ref<out T : Any>(
    private val selector: String,
    private val context: CallContext,
    private val parser: ((JsonElement, CallContext) -> T)?,
) {
    fun selector(): String = selector

    @Suppress("UNCHECKED_CAST")
    fun resolve(): T {
        val json = context.recordJson(selector)
        if (json != null) {
            if (parser != null) return parser.invoke(json, context)
            context.registry.tryDeserialize(json as JsonObject, context)?.let { return it as T }
        }
        return context.registry.arenasRegistry.tombstone(selector, context) as T
    }

    override fun equals(other: Any?) = other is Ref<*> && other.selector() == selector
    override fun hashCode() = selector.hashCode()
    override fun toString() = "Ref($selector)"
}

/** An arena: a named store of records of one class. */
interface Arena {
    val arenaId: String
    val recordClass: KClass<*>
}

/** A feature flag of a service (`Service.Flags.X`), which the server turns on or off. */
interface ApiFlag {
    val flagName: String get() = this::class.qualifiedName!!
}

typealias TombstoneFactory = (arenaId: String, id: String, context: CallContext) -> Any

/** A selector is the arena id and the record id, joined by a colon. */
fun selectorOf(arenaId: String, id: String) = "$arenaId:$id"

private const val TOMBSTONE_ID = "~tombstone"

/** Which record class lives in which arena, and the placeholder records that stand for missing ones. */
class ClientArenaRegistry {
    private val arenas = mutableMapOf<String, Arena>()
    private val arenaOfClass = mutableMapOf<KClass<*>, Arena>()
    private val selectorClasses = mutableSetOf<KClass<*>>()
    private val tombstones = mutableMapOf<Arena, TombstoneFactory>()

    fun registerArena(arena: Arena, recordClass: KClass<*>) {
        arenas[arena.arenaId] = arena
        arenaOfClass[recordClass] = arena
    }

    fun registerTombstoneSelector(recordClass: KClass<*>, arena: Arena) {
        registerArena(arena, recordClass)
        selectorClasses += recordClass
    }

    fun registerTombstone(arena: Arena, factory: TombstoneFactory) {
        arenas[arena.arenaId] = arena
        tombstones[arena] = factory
    }

    fun arena(recordClass: KClass<*>): Arena? = arenaOfClass[recordClass]

    /** The selector of the tombstone record of [recordClass]'s arena. */
    fun tombstoneSelector(recordClass: KClass<*>): String {
        val arena = arenaOfClass[recordClass]?.takeIf { recordClass in selectorClasses }
            ?: throw IllegalStateException("No tombstone selector registered for ${recordClass.simpleName}")
        return selectorOf(arena.arenaId, TOMBSTONE_ID)
    }

    /** The tombstone that stands for the record under [selector]. */
    fun tombstone(selector: String, context: CallContext): Any {
        val arenaId = selector.substringBeforeLast(':')
        val factory = arenas[arenaId]?.let { tombstones[it] }
            ?: throw IllegalStateException("No record and no tombstone for $selector")
        return factory(arenaId, selector.substringAfterLast(':'), context)
    }
}

class FluxId(val fluxId: String) {
    override fun toString() = fluxId
}

/** What travels beside a packet's payload; [flux] ties a call or an update to its subscription. */
class PacketMeta(val callId: String? = null, val flux: String? = null, val version: Int = 1, val tag: String? = null) {
    constructor(fluxId: String) : this(flux = fluxId)
}

class Packet(val payload: JsonElement, val meta: PacketMeta? = null)

/** A subscription's first value and the channel of the updates that follow it. */
class InitializedChannel<out U, out I>(val channel: ReceiveChannel<U>, val initial: I)

data class KDateTime(val value: String)
data class ADateTime(val millis: Long)
data class ADate(val presentation: String)

fun aDateTime(millis: Long): ADateTime = ADateTime(millis)
fun aDateTime(millis: Long?): ADateTime? = millis?.let(::ADateTime)
fun aDate(presentation: String): ADate = ADate(presentation)
