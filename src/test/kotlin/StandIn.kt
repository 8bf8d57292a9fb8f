import circlet.client.api.registerClientArenas
import circlet.platform.client.ApiService
import com.fasterxml.jackson.databind.JsonNode
import runtime.json.jackson
import standin.StandInServer

/** A client on a fresh stand-in server, with the client arenas registered. */
open class StandIn {
    val server = StandInServer()
    val service = ApiService(server)

    init {
        registerClientArenas(service.registry)
    }

    /** The payload of the last call the server received. */
    val sent: JsonNode get() = server.calls.last().payload

    /** The flux id of the last subscription call. */
    val flux: String get() = server.calls.last().flux!!
}

fun json(text: String): JsonNode = jackson.readTree(text)
