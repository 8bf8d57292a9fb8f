// Stand-in for the platform's runtime.json package, which no registry serves: the JSON tree the
// generated parsers read and the builders they write with, handed on to Jackson.
package runtime.json

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.databind.node.ObjectNode

val jackson: ObjectMapper = ObjectMapper()
val jsonTreeParser: ObjectMapper = jackson

/** A node of a JSON tree; [node] is the Jackson node behind it. */
interface JsonElement {
    val node: JsonNode
    fun asText(): String = node.asText()
    fun asString(): String = asValue().stringValue()
}

interface JsonObject : JsonElement
interface JsonArray : JsonElement
interface JsonValue : JsonElement

class JsonObjectWrapper(override val node: ObjectNode) : JsonObject {
    constructor(obj: JsonObject) : this(obj.node as ObjectNode)
    override fun toString() = node.toString()
}

private class JsonArrayWrapper(override val node: ArrayNode) : JsonArray
private class JsonValueWrapper(override val node: JsonNode) : JsonValue

/** Wraps a Jackson node as the element kind it holds. */
fun jsonElement(node: JsonNode): JsonElement = when (node) {
    is ObjectNode -> JsonObjectWrapper(node)
    is ArrayNode -> JsonArrayWrapper(node)
    else -> JsonValueWrapper(node)
}

fun JsonElement.asObject(): JsonObject = this as? JsonObject ?: throw IllegalStateException("JSON object expected: $node")
fun JsonElement.asArray(): JsonArray = this as? JsonArray ?: throw IllegalStateException("JSON array expected: $node")
fun JsonElement.asValue(): JsonValue = this as? JsonValue ?: throw IllegalStateException("JSON value expected: $node")
fun JsonElement.asADatePresentation(): String = asValue().stringValue()

/** The value under [key]; null when the key is absent or holds JSON null. */
operator fun JsonObject.get(key: String): JsonElement? = node.get(key)?.takeUnless { it.isNull }?.let(::jsonElement)

fun JsonArray.elements(): List<JsonElement> = node.map(::jsonElement)

fun JsonValue.stringValue(): String = if (node.isValueNode) node.asText() else throw IllegalStateException("JSON value expected: $node")
fun JsonValue.intValue(): Int = if (node.canConvertToInt()) node.asInt() else throw IllegalStateException("Int expected: $node")
fun JsonValue.longValue(): Long = if (node.canConvertToLong()) node.asLong() else throw IllegalStateException("Long expected: $node")
fun JsonValue.boolValue(): Boolean = if (node.isBoolean) node.booleanValue() else throw IllegalStateException("Boolean expected: $node")

/** The top-level name that `import runtime.json.asString` refers to. */
fun asString(element: JsonElement): String = element.asString()

fun jsonObjectNode(body: JsonBuilderContext.() -> Unit): JsonObject {
    val node = JsonNodeFactory.instance.objectNode()
    JsonBuilderContext(node, JsonNodeFactory.instance, jsonTreeParser).body()
    return JsonObjectWrapper(node)
}

/** Writes the fields of one JSON object. */
class JsonBuilderContext(val __node: ObjectNode, val __factory: JsonNodeFactory, val __mapper: ObjectMapper) {
    fun put(key: String, value: String?) { __node.put(key, value) }
    fun put(key: String, value: Int?) { __node.put(key, value) }
    fun put(key: String, value: Long?) { __node.put(key, value) }
    fun put(key: String, value: Boolean?) { __node.put(key, value) }

    /** A context whose value becomes the field [key]. */
    fun putContext(key: String) = JsonValueBuilderContext(__factory, __mapper) { __node.set<JsonNode>(key, it) }
    fun putValue(key: String, body: JsonValueBuilderContext.() -> Unit) = putContext(key).body()
    fun putArray(key: String, body: JsonArrayBuilderContext.() -> Unit) =
        JsonArrayBuilderContext(__node.putArray(key), __factory, __mapper).body()

    @JvmName("putValueOn")
    fun String.putValue(body: JsonValueBuilderContext.() -> Unit) = putValue(this, body)
    @JvmName("putArrayOn")
    fun String.putArray(body: JsonArrayBuilderContext.() -> Unit) = putArray(this, body)
}

/** Writes one JSON value and hands it to [nodeSetter]. */
class JsonValueBuilderContext(val factory: JsonNodeFactory, val mapper: ObjectMapper, val nodeSetter: (JsonNode) -> Unit) {
    fun value(body: JsonBuilderContext.() -> Unit) {
        val node = factory.objectNode()
        JsonBuilderContext(node, factory, mapper).body()
        nodeSetter(node)
    }
    fun value(v: String?) = nodeSetter(factory.textNode(v))
    fun value(v: Int) = nodeSetter(factory.numberNode(v))
    fun array(body: JsonArrayBuilderContext.() -> Unit) {
        val node = factory.arrayNode()
        JsonArrayBuilderContext(node, factory, mapper).body()
        nodeSetter(node)
    }
}

/** Appends values to one JSON array. */
class JsonArrayBuilderContext(val node: ArrayNode, val factory: JsonNodeFactory, val mapper: ObjectMapper) {
    fun push(v: String?) { node.add(v) }
    fun push(body: JsonBuilderContext.() -> Unit) = pushContext().value(body)
    fun pushValue(body: JsonValueBuilderContext.() -> Unit) = pushContext().body()
    fun pushContext() = JsonValueBuilderContext(factory, mapper) { node.add(it) }
    fun <T> Iterable<T>.forEachArrayIndexed(body: JsonValueBuilderContext.(index: Int, item: T) -> Unit) =
        forEachIndexed { i, item -> pushContext().body(i, item) }
}
