// Stand-in for the platform's serialization registry, which no registry serves: it parses and
// writes polymorphic values by their class name, makes refs, and holds the arenas' tombstones.
package circlet.platform.api.serialization

import circlet.platform.api.Arena
import circlet.platform.api.CallContext
import circlet.platform.api.ClientArenaRegistry
import circlet.platform.api.Ref
import circlet.platform.api.TombstoneFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonElement
import runtime.json.JsonObject
import runtime.json.asValue
import runtime.json.get
import runtime.json.stringValue
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlin.reflect.KClass
import kotlin.reflect.full.memberProperties

typealias ClassParser = suspend (json: JsonElement, name: String, context: CallContext) -> Any?
typealias ClassSerializer = Any.(builder: JsonBuilderContext, name: String, registry: ExtendableSerializationRegistry) -> Unit

/** A polymorphic value carries its class's simple name under this key. */
const val CLASS_NAME_KEY = "className"

class ExtendableSerializationRegistry {
    val arenasRegistry = ClientArenaRegistry()
    private val parsers = mutableMapOf<String, MutableList<ClassParser>>()
    private val serializers = mutableMapOf<String, MutableList<ClassSerializer>>()

    fun registerAll(names: List<String>, parser: ClassParser) =
        names.forEach { parsers.getOrPut(it, ::mutableListOf) += parser }

    fun registerSerializerAll(names: List<String>, serializer: ClassSerializer) =
        names.forEach { serializers.getOrPut(it, ::mutableListOf) += serializer }

    /** A ref to the record whose selector [json] holds; the record is parsed by [parser] when resolved. */
    fun <T : Any> deserializeRef(json: JsonElement, context: CallContext, parser: (JsonElement, CallContext) -> T): Ref<T> =
        Ref(json.asValue().stringValue(), context, parser)

    /** As [deserializeRef]; null when [json] holds no selector. */
    fun <T : Any> tryDeserializeRef(json: JsonElement, context: CallContext, parser: (JsonElement, CallContext) -> T): Ref<T>? =
        if (json.node.isTextual) deserializeRef(json, context, parser) else null

    /**
     * [json] parsed as the class registered under [className]. Where several parsers share a name,
     * the first whose value reads and whose refs point into the arenas of their record classes wins.
     */
    fun deserialize(json: JsonElement, className: String, context: CallContext): Any? {
        val candidates = parsers[className] ?: throw IllegalArgumentException("type $className is not registered")
        val values = candidates.map { parser -> runCatching { runNow { parser(json, className, context) } } }
        if (values.all { it.isFailure }) throw values.first().exceptionOrNull()!!
        return values.filter { it.isSuccess }.map { it.getOrNull() }.let { read -> read.firstOrNull(::refsFit) ?: read.first() }
    }

    /** Whether each ref that [value] holds names the arena of the record class its property declares. */
    private fun refsFit(value: Any?): Boolean = value == null || value::class.memberProperties.all { property ->
        val ref = property.getter.call(value) as? Ref<*> ?: return@all true
        val arena = (property.returnType.arguments.firstOrNull()?.type?.classifier as? KClass<*>)?.let(arenasRegistry::arena)
        arena == null || ref.selector().substringBeforeLast(':') == arena.arenaId
    }

    /** The value [json] holds, parsed as the class it names; null when it names none that is registered. */
    fun tryDeserialize(json: JsonObject, context: CallContext): Any? {
        val name = json[CLASS_NAME_KEY]?.asValue()?.stringValue()?.takeIf { it in parsers } ?: return null
        return deserialize(json, name, context)
    }

    /**
     * Writes [value], tagged with [className], with the serializer registered under that name. Where
     * several serializers share a name, the one that takes the value's class writes it.
     */
    fun serialize(value: Any, builder: JsonBuilderContext, className: String = value::class.simpleName!!) {
        val candidates = serializers[className] ?: throw IllegalArgumentException("type $className is not registered")
        builder.put(CLASS_NAME_KEY, className)
        var failure: ClassCastException? = null
        for (serializer in candidates) {
            try {
                return value.serializer(builder, className, this)
            } catch (e: ClassCastException) {
                failure = failure ?: e
            }
        }
        throw failure!!
    }

    fun registerTombstoneSelector(arena: Arena) = arenasRegistry.registerTombstoneSelector(arena.recordClass, arena)

    fun registerTombstone(arena: Arena, factory: TombstoneFactory) = arenasRegistry.registerTombstone(arena, factory)

    fun tombstoneSelector(recordClass: KClass<*>): String = arenasRegistry.tombstoneSelector(recordClass)
}

/** Runs a suspending parser that never suspends, from code that can't suspend. */
private fun <T> runNow(block: suspend () -> T): T {
    var result: Result<T>? = null
    block.startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
    return (result ?: throw IllegalStateException("parser suspended")).getOrThrow()
}
