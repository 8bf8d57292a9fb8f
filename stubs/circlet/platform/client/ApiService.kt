// Stand-in for the platform's circlet.platform.client package, which no registry serves: the
// client end of the API. Calls go to the server as JSON text through an ApiTransport; replies are
// parsed with the caller's parser; pushed packets reach the channels of their flux ids.
package circlet.platform.client

import circlet.platform.api.ApiFlag
import circlet.platform.api.FluxId
import circlet.platform.api.Packet
import circlet.platform.api.PacketMeta
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import libraries.coroutines.extra.LifetimeSource
import runtime.json.JsonElement
import runtime.json.JsonObject
import runtime.json.jackson
import runtime.json.jsonElement
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

typealias Parser<T> = suspend (JsonElement, circlet.platform.api.CallContext) -> T

/**
 * The wire to the server. A request is a JSON object with "service", "method", "version",
 * "payload" and, for a subscription, "flux"; or "flag" to ask for a feature flag. The reply holds
 * "result" and the "records" (selector to record) it refers to, or "error". A pushed packet holds
 * "flux", "payload" and "records"; a posted message {"unsubscribe": flux} ends a subscription.
 */
interface ApiTransport {
    suspend fun send(request: String): String
    fun post(message: String)
    fun listen(receiver: (String) -> Unit)
}

/** The server answered a call with an error. */
class ApiCallException(message: String) : RuntimeException(message)

class ApiService(private val transport: ApiTransport, val registry: ExtendableSerializationRegistry = ExtendableSerializationRegistry()) {
    private val versions = ConcurrentHashMap<String, String>()
    private val ids = AtomicLong()
    private val records = ConcurrentHashMap<String, JsonElement>()
    private val subscriptions = ConcurrentHashMap<String, Channel<Packet>>()

    init {
        transport.listen(::receive)
    }

    fun registerVersion(serviceClassName: String, version: String) {
        versions[serviceClassName] = version
    }

    fun nextId(): Long = ids.incrementAndGet()

    /** The record under [selector] as the last reply or packet that carried it had it. */
    fun recordJson(selector: String): JsonElement? = records[selector]

    suspend fun makeCall(serviceClassName: String, methodName: String, payload: JsonObject, canWrap: Boolean, meta: PacketMeta? = null) {
        call(serviceClassName, methodName, payload, meta)
    }

    /** The parsed result; null, without parsing, when the server returns none. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> makeCall(serviceClassName: String, methodName: String, payload: JsonObject, canWrap: Boolean,
                             meta: PacketMeta? = null, parser: Parser<T>): T {
        val result = call(serviceClassName, methodName, payload, meta) ?: return null as T
        return parser(jsonElement(result), CallContext(this))
    }

    suspend fun <T> makeCallNotNull(serviceClassName: String, methodName: String, payload: JsonObject, canWrap: Boolean,
                                    meta: PacketMeta? = null, parser: Parser<T>): T {
        val result = call(serviceClassName, methodName, payload, meta)
            ?: throw IllegalStateException("$serviceClassName.$methodName returned null")
        return parser(jsonElement(result), CallContext(this))
    }

    suspend fun isEnabled(flag: ApiFlag): Boolean =
        exchange(jackson.createObjectNode().put("flag", flag.flagName))?.asBoolean() == true

    private suspend fun call(service: String, method: String, payload: JsonObject, meta: PacketMeta?): JsonNode? {
        val request = jackson.createObjectNode()
            .put("service", service)
            .put("method", method)
            .put("version", versions[service.removePrefix("flux/")])
        request.set<JsonNode>("payload", payload.node)
        meta?.flux?.let { request.put("flux", it) }
        return exchange(request)
    }

    private suspend fun exchange(request: ObjectNode): JsonNode? {
        val reply = jackson.readTree(transport.send(request.toString()))
        reply.get("error")?.let { throw ApiCallException(it.asText()) }
        keepRecords(reply)
        return reply.get("result")?.takeUnless { it.isNull }
    }

    private fun keepRecords(message: JsonNode) {
        message.get("records")?.properties()?.forEach { (selector, record) -> records[selector] = jsonElement(record) }
    }

    private fun receive(text: String) {
        val message = jackson.readTree(text)
        keepRecords(message)
        val flux = message.get("flux").asText()
        subscriptions[flux]?.trySend(Packet(jsonElement(message.get("payload")), PacketMeta(flux)))
    }

    internal fun subscribe(flux: String): ReceiveChannel<Packet> = Channel<Packet>(Channel.UNLIMITED).also { subscriptions[flux] = it }

    internal fun unsubscribe(flux: String) {
        subscriptions.remove(flux)?.close()
    }

    internal fun endSubscription(flux: String) = transport.post(jackson.createObjectNode().put("unsubscribe", flux).toString())
}

/** Wraps each call of a service proxy; the plain decorator just runs the call. */
interface ApiDecorator {
    suspend fun <T> decorateApiCall(body: suspend () -> T): T = body()
}

/** The context a parser gets: the service's registry and the records its replies carried. */
class CallContext(val service: ApiService) : circlet.platform.api.CallContext {
    override val registry: ExtendableSerializationRegistry get() = service.registry
    override fun recordJson(selector: String): JsonElement? = service.recordJson(selector)
}

class ParseResult<out T>(val value: T, val context: circlet.platform.api.CallContext)

/** The updates the server pushes for [fluxId], parsed, until [lifetime] ends. */
fun <T> channel(fluxId: FluxId, service: ApiService, lifetime: LifetimeSource,
                parser: suspend (Packet) -> ParseResult<T>): ReceiveChannel<T> {
    val packets = service.subscribe(fluxId.fluxId)
    val updates = Channel<T>(Channel.UNLIMITED)
    lifetime.scope.launch {
        try {
            for (packet in packets) updates.send(parser(packet).value)
            updates.close()
        } catch (e: Exception) {
            updates.close(e.takeUnless { it is CancellationException })
        } finally {
            service.unsubscribe(fluxId.fluxId)
        }
    }
    return updates
}

/** Tells the server to end the subscription of [fluxId] when [lifetime] ends. */
fun handleTermination(fluxId: FluxId, service: ApiService, lifetime: LifetimeSource) =
    lifetime.onTermination { service.endSubscription(fluxId.fluxId) }
