/*
 * Wires an ApiService to a StandInServer and makes two client calls through the typed service
 * wrappers. The replies come from handlers installed with server.answer before the calls are made.
 * The workspace handler stores a JSON record under a selector and returns only that selector, so
 * the Ref the client gets is resolved afterwards from server.records. The IDE-type handler returns
 * its values directly.
 */
package example

import circlet.client.api.ProjectKey
import circlet.client.api.registerClientArenas
import circlet.fleet.api.FleetCreateWorkspace
import circlet.fleet.api.FleetWorkspaceArena
import circlet.fleet.api.FleetWorkspaceSource
import circlet.fleet.api.impl.fleetWorkspaceService
import circlet.fleet.api.impl.tombstones.registerArenaTombstones
import circlet.platform.api.selectorOf
import circlet.platform.client.ApiService
import circlet.rd.api.impl.rdConfigService
import circlet.rd.api.impl.registerArenas
import kotlinx.coroutines.runBlocking
import runtime.json.jackson
import standin.StandInServer
import circlet.fleet.api.impl.ApiClassesDeserializer as FleetApiClassesDeserializer
import circlet.rd.api.impl.ApiClassesDeserializer as RdApiClassesDeserializer

/**
 * Starts the library against the stand-in server: registers the fleet and rd deserializers, arenas
 * and tombstones, then creates a Fleet workspace and lists the rd IDE types, and prints what came back.
 */
fun main() = runBlocking {
    val server = StandInServer()
    val service = ApiService(server)
    // Every registration comes before the first call, because replies are parsed through
    // service.registry.
    registerClientArenas(service.registry)
    FleetApiClassesDeserializer(service.registry).registerDeserializers()
    registerArenaTombstones(service.registry)
    RdApiClassesDeserializer(service.registry).registerJvmSpecific()
    registerArenas(service.registry.arenasRegistry)

    server.answer("FleetWorkspaceService", "createWorkspace") { call ->
        val request = call.payload.get("createWorkspace")
        // Selector for id 1 in the fleet workspace arena. It is both the key in server.records and
        // the handler's reply.
        val selector = selectorOf(FleetWorkspaceArena.arenaId, "1")
        // workspaceName and projectKey.key are spliced in as JSON text with their quotes, so the
        // stored name is example and the stored projectId is EXAMPLE.
        server.records[selector] = jackson.readTree("""{"id": "1", "archived": false, "name": ${request.get("workspaceName")},
            "state": "Starting", "projectId": ${call.payload.get("projectKey").get("key")}, "number": 1, "externalId": "ws-1",
            "resources": {"milliCpus": 4000, "memoryMb": 8192, "volumeGb": 50}, "ownerPrincipal": "example",
            "created": {"value": "2026-12-17T00:00:00Z"}, "updated": {"value": "2026-12-17T00:00:00Z"}, "computeTaskId": "task-1",
            "channel": "chats:1", "health": "fleet.workspaces.health:1", "arenaId": "${FleetWorkspaceArena.arenaId}"}""")
        selector
    }
    server.answer("RdConfigService", "getIdeTypes") {
        jackson.readTree("""[{"id": "ide-1", "name": "Example IDE", "productCode": "EX", "icon": "example.svg",
            "names": {"fullName": "Example IDE", "shortName": "Example", "productName": "example", "installerName": "example-ide",
            "eap": false}}]""")
    }

    val workspace = service.fleetWorkspaceService().createWorkspace(ProjectKey("EXAMPLE"),
        FleetCreateWorkspace("example", FleetWorkspaceSource.Branch("main", "example-repo", "HEAD"), "standard"))
    // resolve finds the record the handler stored. A selector missing from server.records would
    // instead resolve to the arena's tombstone, which registerArenaTombstones provides.
    println("Fleet workspace created: ${workspace.resolve()}")
    println("rd IDE types: ${service.rdConfigService().getIdeTypes()}")
}
