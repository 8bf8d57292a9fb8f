/*
 * Tests the fleet client end to end against the server and service it inherits. Each test
 * registers a handler for one service method, makes the typed call, and then checks two things:
 * the JSON payload through sent, and how the reply was parsed into values and Refs. Refs in
 * replies resolve from server.records, which the stored helper fills, so a handler that replies
 * with a selector must store its record first. Channel tests read the first value from initial and
 * later values from channel after server.push, until the lifetime is terminated.
 */
import circlet.client.api.ProjectKey
import circlet.fleet.api.FleetCreateWorkspace
import circlet.fleet.api.FleetHealth
import circlet.fleet.api.FleetHealthState
import circlet.fleet.api.FleetInstance
import circlet.fleet.api.FleetWorkspaceSource
import circlet.fleet.api.FleetWorkspaceState
import circlet.fleet.api.FleetWorkspaceStateFilter
import circlet.fleet.api.Fleet_Workspace
import circlet.fleet.api.impl.ApiClassesDeserializer
import circlet.fleet.api.impl.fleetConfigService
import circlet.fleet.api.impl.fleetInternalService
import circlet.fleet.api.impl.fleetWorkspaceService
import circlet.fleet.api.impl.tombstones.registerArenaTombstones
import circlet.platform.api.KDateTime
import circlet.platform.client.ApiCallException
import circlet.platform.client.CallContext
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import libraries.coroutines.extra.LifetimeSource
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.jupiter.api.assertThrows
import runtime.batch.BatchInfo
import runtime.json.JsonObjectWrapper
import runtime.json.jsonElement
import runtime.json.jsonObjectNode
import runtime.reactive.Maybe

class FleetTest : StandIn() {
    /**
     * Initialised before the init block below registers the fleet deserializers and tombstones,
     * because Kotlin runs property initialisers and init blocks in source order.
     */
    private val workspaces = service.fleetWorkspaceService()
    private val key = ProjectKey("PRJ")

    init {
        // Both registrations must precede any parsing. Replies naming fleet types need the
        // deserializers, and the tombstone test depends on registerArenaTombstones.
        ApiClassesDeserializer(service.registry).registerDeserializers()
        registerArenaTombstones(service.registry)
    }

    /**
     * Builds a workspace JSON record for the given id. The name becomes ws plus the id, and health
     * points to the same id in fleet.workspaces.health. The number is always 7, so workspace("7")
     * has name ws7 and number 7.
     */
    private fun workspace(id: String) = """{"id": "$id", "archived": false, "name": "ws$id", "state": "Running", "projectId": "p1",
        "number": 7, "externalId": "e$id", "resources": {"milliCpus": 1, "memoryMb": 2, "volumeGb": 3}, "ownerPrincipal": "me",
        "created": {"value": "c"}, "updated": {"value": "u"}, "computeTaskId": "t", "channel": "chats:1",
        "health": "fleet.workspaces.health:$id", "arenaId": "fleet.workspaces"}"""

    /**
     * Stores the workspace JSON under fleet.workspaces:id and returns that selector, so a handler
     * can reply with a ref the client is able to resolve.
     */
    private fun stored(id: String) = "fleet.workspaces:$id".also { server.records[it] = json(workspace(id)) }

    @Test
    fun `createWorkspace sends both arguments and resolves the returned ref`() = runBlocking {
        server.answer("FleetWorkspaceService", "createWorkspace") { stored("1") }
        val ref = workspaces.createWorkspace(key, FleetCreateWorkspace("n", FleetWorkspaceSource.MergeRequest(5), "small"))
        // Payload keys are the parameter names. The sealed source is written with a className
        // discriminator, here MergeRequest with number 5.
        assertEquals(json("""{"projectKey": {"key": "PRJ"}, "createWorkspace": {"instanceTypeId": "small",
            "source": {"className": "MergeRequest", "number": 5}, "workspaceName": "n"}}"""), sent)
        // The recorded version string is compared literally, so any change in the version the
        // client sends fails this check.
        assertEquals("FleetWorkspaceService" to "1efdf9e296bebe7ff0ebaa7a15e53dfe5e41bd5b", server.calls.last().let { it.service to it.version })
        val workspace = ref.resolve()
        assertEquals(FleetWorkspaceState.Running, workspace.state)
        // The value 3 is the volumeGb that workspace() writes into resources.
        assertEquals(3, workspace.resources.volumeGb)
    }

    @Test
    fun `getByNumberInProject gives the ref, or null when the server has none`() = runBlocking {
        // Only workspaceNumber 7 gets a stored record. Any other number gets a null reply, which
        // the nullable result turns into null rather than a Ref.
        server.answer("FleetWorkspaceService", "getByNumberInProject") { call ->
            if (call.payload["workspaceNumber"].asInt() == 7) stored("7") else null
        }
        assertEquals("ws7", workspaces.getByNumberInProject(key, 7)!!.resolve().name)
        assertNull(workspaces.getByNumberInProject(key, 8))
    }

    @Test
    fun `getWorkspaces leaves out null filters and parses the batch`() = runBlocking {
        // Handlers may return plain maps and lists. The data entries are selectors made by stored,
        // so the batch holds refs that resolve from server.records.
        server.answer("FleetWorkspaceService", "getWorkspaces") { mapOf("next" to "2", "totalCount" to 9, "data" to listOf(stored("1"), stored("2"))) }
        val batch = workspaces.getWorkspaces(key, null, null, null)
        // Null filter arguments are left out of the payload entirely, not sent as JSON null.
        assertEquals(json("""{"projectKey": {"key": "PRJ"}}"""), sent)
        assertEquals(listOf("ws1", "ws2"), batch.data.map { it.resolve().name })
        assertEquals("2" to 9, batch.next to batch.totalCount)
        // BatchInfo("0", 10) is written as batchSize 10 and offset "0", and the filter enum is
        // written by its name.
        workspaces.getWorkspaces(key, "repo", FleetWorkspaceStateFilter.Active, BatchInfo("0", 10))
        assertEquals(json("""{"projectKey": {"key": "PRJ"}, "repositoryId": "repo", "filter": "Active",
            "batchInfo": {"batchSize": 10, "offset": "0"}}"""), sent)
    }

    @Test
    fun `deleteWorkspace and restartWorkspace send the tid`() = runBlocking {
        // A null reply is acceptable here because both methods return nothing.
        server.answer("FleetWorkspaceService", "deleteWorkspace") { null }
        server.answer("FleetWorkspaceService", "restartWorkspace") { null }
        workspaces.deleteWorkspace("t1")
        assertEquals("deleteWorkspace" to json("""{"workspaceTid": "t1"}"""), server.calls.last().method to sent)
        workspaces.restartWorkspace("t2")
        assertEquals("restartWorkspace" to json("""{"workspaceTid": "t2"}"""), server.calls.last().method to sent)
    }

    @Test
    fun `channels give the initial value, then pushed updates, until the lifetime ends`() = runBlocking {
        // The one lifetime is passed to all three channels. The test ends by terminating it and
        // checking that the last channel closes.
        val lifetime = LifetimeSource()
        // The initial reply is a list of records, each holding a branch and a workspaceRef
        // selector.
        server.answer("FleetWorkspaceService", "getRunningWorkspacesInRepositoryChannel") { listOf(mapOf("branch" to "main", "workspaceRef" to stored("1"))) }
        val running = workspaces.getRunningWorkspacesInRepositoryChannel(lifetime, key, "repo")
        assertEquals(json("""{"projectKey": {"key": "PRJ"}, "repositoryId": "repo"}"""), sent)
        assertEquals("ws1", running.initial.single().workspaceRef.resolve().name)
        server.push(flux, mapOf("branch" to "dev"))
        // Pushed values arrive on channel, not in initial. This update has no workspaceRef, so
        // that field parses as null.
        assertEquals("dev" to null, withTimeout(5000) { running.channel.receive() }.let { it.branch to it.workspaceRef })

        // Maybe is written with className None or Just, and None parses to the Maybe.None object.
        server.answer("FleetWorkspaceService", "getWorkspaceForMergeRequestChannel") { mapOf("className" to "None") }
        val forMr = workspaces.getWorkspaceForMergeRequestChannel(lifetime, key, 3)
        assertEquals(Maybe.None, forMr.initial)
        // A Just update carries its ref under value, which resolves like any other ref.
        server.push(flux, mapOf("className" to "Just", "value" to stored("2")))
        assertEquals("ws2", (withTimeout(5000) { forMr.channel.receive() } as Maybe.Just).value.resolve().name)

        server.answer("FleetWorkspaceService", "getWorkspacesInProjectChannel") {
            // initial is a record whose items each hold a workspacesBatch, and an empty next
            // string is accepted as it is.
            mapOf("items" to listOf(mapOf("workspacesBatch" to mapOf("next" to "", "data" to listOf(stored("3"))))))
        }
        val inProject = workspaces.getWorkspacesInProjectChannel(lifetime, key, FleetWorkspaceStateFilter.All, 5)
        assertEquals(json("""{"projectKey": {"key": "PRJ"}, "filter": "All", "initialBatchSize": 5}"""), sent)
        assertEquals("ws3", inProject.initial.items.single().workspacesBatch.data.single().resolve().name)
        server.push(flux, mapOf("repositoryId" to "r", "workspaceRef" to stored("4")))
        assertEquals("ws4", withTimeout(5000) { inProject.channel.receive() }.workspaceRef.resolve().name)

        lifetime.terminate()
        // The for loop ends only once the channel is closed, and withTimeout fails the test if
        // terminate does not close it within 5000 ms.
        withTimeout(5000) { for (update in inProject.channel) Unit }
        assertTrue(inProject.channel.isClosedForReceive)
    }

    @Test
    fun `config and internal services parse their replies`() = runBlocking {
        server.answer("FleetConfigService", "getInstanceTypes") {
            // Each reply is parsed into the declared return type. FleetInstance fields are taken
            // by key and compared positionally as id, name, vcpus, memMb, volumeGb and enabled.
            listOf(mapOf("id" to "s", "name" to "Small", "vcpus" to 2, "memMb" to 4096, "volumeGb" to 20, "enabled" to true))
        }
        server.answer("FleetConfigService", "installersDownloadLink") { "https://download.example/fleet" }
        // The handler builds its reply from the externalId argument, so the result also shows the
        // argument was sent under that key.
        server.answer("FleetInternalService", "generateRedirectLink") { call -> "https://r.example/" + call.payload["externalId"].asText() }
        assertEquals(listOf(FleetInstance("s", "Small", 2, 4096, 20, true)), service.fleetConfigService().getInstanceTypes())
        assertEquals("https://download.example/fleet", service.fleetConfigService().installersDownloadLink())
        assertEquals("https://r.example/e1", service.fleetInternalService().generateRedirectLink("e1"))
    }

    @Test
    fun `the registry parses each registered type by its class name and writes it back`() {
        // Every deserialize and tryDeserialize call below takes this context.
        val context = CallContext(service)
        // Branch fields reused alone and inside other samples. The four quote marks are the
        // raw-string opener followed by the JSON key's own quote.
        val branch = """"branchName": "b", "repoName": "r", "revision": "v""""
        val samples = mapOf(
            "FleetHealth" to """{"id": "h", "healthState": "Healthy", "updated": {"value": "u"}, "code": 1, "projectId": "p"}""",
            "FleetWorkspaceTimelineChannelType" to "{}",
            "WorkspaceVcsData" to """{"repoName": "r", "branchName": "b", "revision": "v", "mergeRequestNumber": 2}""",
            "Fleet_Workspace" to workspace("1").replaceFirst("{", """{"ownerUser": "members:1", "vcsData": {$branch}, """),
            "FleetInstance" to """{"id": "s", "name": "S", "vcpus": 1, "memMb": 2, "volumeGb": 3, "enabled": false}""",
            "RunningWorkspacesInRepositoryInitialRecord" to """{"branch": "b", "workspaceRef": "fleet.workspaces:1"}""",
            "WorkspacesInProjectRecordItem" to """{"repositoryId": "r", "workspacesBatch": {"next": "n", "data": ["fleet.workspaces:1"]}}""",
            "RunningWorkspacesInRepositoryUpdate" to """{"branch": "b", "workspaceRef": "fleet.workspaces:1"}""",
            "MergeRequest" to """{"number": 4}""",
            "FleetWorkspaceSource" to """{"className": "Branch", $branch}""",
            "WorkspaceInProjectUpdate" to """{"workspaceRef": "fleet.workspaces:1"}""",
            "WorkspacesInProjectInitialRecord" to """{"items": [{"workspacesBatch": {"next": "", "data": []}}]}""",
            "FleetCreateWorkspace" to """{"workspaceName": "n", "source": {"className": "MergeRequest", "number": 1}, "instanceTypeId": "i"}""",
            "Branch" to "{$branch}",
            "M2ChannelFleetWorkspaceTimelineInfo" to """{"workspaceId": "w", "workspaceName": "n",
                "notificationDefaults": {"filter": "All", "push": true, "email": "Never"}}""",
        )
        // Round trip for each sample: parse by class name, write back with serialize under the
        // same name, then parse the result again.
        for ((name, sample) in samples) {
            val parsed = service.registry.deserialize(jsonElement(json(sample)), name, context)!!
            val reparsed = service.registry.deserialize(jsonObjectNode { service.registry.serialize(parsed, this, name) }, name, context)!!
            assertEquals(parsed::class, reparsed::class, name)
            // Only data classes are compared by value. Other classes keep identity equality, so
            // for them only the class is checked.
            if (parsed::class.isData) assertEquals(parsed, reparsed, name)
        }
        // tryDeserialize reads the type from className. An unregistered name gives null, whereas
        // deserialize throws for one.
        assertNull(service.registry.tryDeserialize(JsonObjectWrapper(json("""{"className": "Nope"}""") as ObjectNode), context))
        assertEquals(FleetWorkspaceSource.MergeRequest(4),
            service.registry.tryDeserialize(JsonObjectWrapper(json("""{"className": "MergeRequest", "number": 4}""") as ObjectNode), context))
    }

    @Test
    fun `refs the reply does not carry resolve to the arena's tombstone`() = runBlocking {
        // The selector is returned but never stored, so resolve falls back to the tombstone
        // registered for fleet.workspaces.
        server.answer("FleetWorkspaceService", "createWorkspace") { "fleet.workspaces:gone" }
        val tombstone = workspaces.createWorkspace(key, FleetCreateWorkspace("n", null, "i")).resolve()
        // The tombstone keeps the id gone and the arena from the selector, and is marked archived.
        assertEquals(listOf("gone", "fleet.workspaces", true), listOf(tombstone.id, tombstone.arenaId, tombstone.archived))
        // The tombstone's health ref resolves in turn to a FleetHealth tombstone. Its id is the
        // text after the colon in the health selector, its state is Unknown, its date and last
        // string are empty, and the other fields are null.
        assertEquals(FleetHealth(tombstone.health.selector().substringAfter(':'), FleetHealthState.Unknown, KDateTime(""), null, null, null, ""),
            tombstone.health.resolve())
    }

    @Test
    fun `error paths`() = runBlocking {
        val context = CallContext(service)
        // An unregistered class name makes deserialize throw IllegalArgumentException.
        assertThrows<IllegalArgumentException> { service.registry.deserialize(json("{}").let(::jsonElement), "Nope", context) }
        // A FleetInstance sample missing required fields throws NullPointerException rather than
        // producing a partial value.
        assertThrows<NullPointerException> { service.registry.deserialize(jsonElement(json("""{"id": "s"}""")), "FleetInstance", context) }
        server.answer("FleetConfigService", "installersDownloadLink") { null }
        // A null reply to a method with a non-null result throws IllegalStateException whose
        // message mentions null. runBlocking is nested because assertThrows takes a plain,
        // non-suspending block.
        assertTrue(assertThrows<IllegalStateException> { runBlocking { service.fleetConfigService().installersDownloadLink() } }.message!!.contains("null"))
        // No handler for restartWorkspace is registered in this test, and the call fails with an
        // ApiCallException whose message names the method.
        assertTrue(assertThrows<ApiCallException> { runBlocking { workspaces.restartWorkspace("t") } }.message!!.contains("restartWorkspace"))
    }
}
