// Stand-in for the remote development-environment server, which is not rebuilt: an in-process
// ApiTransport that answers each call with the handler registered for its service and method,
// records the calls it received, sends the records that a reply refers to, and pushes update
// packets into the subscriptions that calls opened.
package standin

import circlet.platform.api.ApiFlag
import circlet.platform.client.ApiTransport
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import runtime.json.jackson
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class StandInServer : ApiTransport {
    /** One call as the server received it; [flux] is set when the call opens a subscription. */
    class Call(val service: String, val method: String, val version: String?, val payload: JsonNode, val flux: String?)

    val calls = CopyOnWriteArrayList<Call>()
    /** The records the server holds, by selector; a reply or packet that names one carries it. */
    val records = ConcurrentHashMap<String, JsonNode>()
    val flags: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val subscriptions: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val handlers = ConcurrentHashMap<String, (Call) -> Any?>()
    private var client: (String) -> Unit = {}

    /** Answers [service].[method] (a subscription's service without its "flux/") with what [handler] returns. */
    fun answer(service: String, method: String, handler: (Call) -> Any?) {
        handlers["$service.$method"] = handler
    }

    fun enable(flag: ApiFlag) {
        flags += flag.flagName
    }

    /** Pushes [payload] to the open subscription [flux]. */
    fun push(flux: String, payload: Any?) {
        check(flux in subscriptions) { "No open subscription $flux" }
        client(message(payload).put("flux", flux).toString())
    }

    override suspend fun send(request: String): String {
        val json = jackson.readTree(request)
        json.get("flag")?.let { return reply(it.asText() in flags).toString() }
        val call = Call(json.get("service").asText().removePrefix("flux/"), json.get("method").asText(),
            json.get("version")?.takeUnless { it.isNull }?.asText(), json.get("payload"), json.get("flux")?.asText())
        calls += call
        val handler = handlers["${call.service}.${call.method}"]
            ?: return jackson.createObjectNode().put("error", "No handler for ${call.service}.${call.method}").toString()
        return try {
            val answer = reply(handler(call))
            call.flux?.let { subscriptions += it }
            answer.toString()
        } catch (e: Exception) {
            jackson.createObjectNode().put("error", e.message ?: e.toString()).toString()
        }
    }

    override fun post(message: String) {
        jackson.readTree(message).get("unsubscribe")?.let { subscriptions -= it.asText() }
    }

    override fun listen(receiver: (String) -> Unit) {
        client = receiver
    }

    private fun reply(result: Any?): ObjectNode = message(result).also { it.set<JsonNode>("result", it.remove("payload")) }

    /** {"payload": ..., "records": {...}} with every record that the payload names, directly or through other records. */
    private fun message(payload: Any?): ObjectNode {
        val node: JsonNode = if (payload is JsonNode) payload else jackson.valueToTree(payload)
        val carried = jackson.createObjectNode()
        val pending = ArrayDeque(listOf(node))
        while (pending.isNotEmpty()) {
            val next = pending.removeFirst()
            if (next.isTextual) records[next.asText()]?.takeUnless { carried.has(next.asText()) }?.let {
                carried.set<JsonNode>(next.asText(), it)
                pending.addLast(it)
            }
            next.forEach(pending::addLast)
        }
        return jackson.createObjectNode().also {
            it.set<JsonNode>("payload", node)
            it.set<JsonNode>("records", carried)
        }
    }
}
