/*
 * Checks the client of the workspace service against a scripted server. Each test registers
 * replies with server.answer, calls a method, and compares the JSON payload the server received,
 * the parsed reply, or both. Replies name workspaces by selector strings, and stored first puts
 * the record JSON under that selector so that refs in the parsed result resolve to named
 * workspaces. The channel test pushes updates onto the subscription's flux id, then ends the
 * lifetime and expects the channel to close and the subscription to be dropped. The last test
 * covers a null reply, an initial channel entry with no ref, and a method that has no answer
 * registered.
 */
import circlet.client.api.ProjectIdentifier
import circlet.client.api.ProjectKey
import circlet.platform.client.ApiCallException
import circlet.rd.api.OpenInIDELinks
import circlet.rd.api.RdCreateWorkspaceRequest
import circlet.rd.api.RdWorkspaceOwnerFilter
import circlet.rd.api.RdWorkspacePreview
import circlet.rd.api.RdWorkspaceState
import circlet.rd.api.RdWorkspaceStateFilter
import circlet.rd.api.ide.versions.PreferredIdeVersion
import circlet.rd.api.impl.rdWorkspaceService
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import libraries.coroutines.extra.LifetimeSource
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import runtime.batch.BatchInfo

/**
 * JUnit Jupiter makes a new instance for each test method by default, so every test gets a fresh
 * server, fresh stored records and an empty call log.
 */
class RdWorkspaceServiceTest : StandIn() {
    private val workspaces = service.rdWorkspaceService()
    private val key = ProjectKey("PRJ")
    /**
     * Both name the same project: key is sent as {"key": "PRJ"}, and project as an identifier
     * object tagged "Key".
     */
    private val project = ProjectIdentifier.Key("PRJ")

    /**
     * Returns the selector "rd.workspaces:<id>" after storing workspaceJson(id) under it, so a
     * reply built from it resolves; for example, the tests expect stored("2") to yield a record
     * named "ws2".
     */
    private fun stored(id: String) = "rd.workspaces:$id".also { server.records[it] = json(workspaceJson(id)) }

    @Test
    fun `createWorkspace and the three lookups send their keys and give a ref to the parsed workspace`() = runBlocking {
        // Each answer block runs only when its method is called, so it stores its record just
        // before returning the selector as the reply.
        server.answer("RdWorkspaceService", "createWorkspace") { stored("1") }
        server.answer("RdWorkspaceService", "getById") { stored("2") }
        server.answer("RdWorkspaceService", "getByExternalId") { stored("3") }
        server.answer("RdWorkspaceService", "getByNumberInProject") { stored("4") }

        // The name comes from the stored record, so it is "ws1" whatever name the request carried.
        assertEquals("ws1", workspaces.createWorkspace(key, RdCreateWorkspaceRequest("dc", "n")).resolve().name)
        assertEquals(json("""{"projectKey": {"key": "PRJ"}, "createWorkspace": {"devConfigurationId": "dc", "name": "n"}}"""), sent)
        // The service name and the recorded version are checked together as one pair.
        assertEquals("RdWorkspaceService" to "51d4d18e21532d4ccb161fe903594ce87004ccb2", server.calls.last().let { it.service to it.version })
        assertEquals(RdWorkspaceState.Running, workspaces.getById("2").resolve().state)
        assertEquals(json("""{"id": "2"}"""), sent)
        assertEquals("e3", workspaces.getByExternalId("e3").resolve().externalId)
        assertEquals(json("""{"externalId": "e3"}"""), sent)
        // The number 7 is sent as given; the reply is always record 4, whatever number is sent.
        assertEquals("ws4", workspaces.getByNumberInProject(key, 7).resolve().name)
        assertEquals(json("""{"projectKey": {"key": "PRJ"}, "workspaceNumber": 7}"""), sent)
    }

    @Test
    fun `the list calls leave out null filters and give a batch of refs`() = runBlocking {
        // Kept as a lambda, so each reply re-stores records 1 and 2 and carries next "2" and
        // totalCount 5, which the result must pass through.
        val batch = { mapOf("next" to "2", "totalCount" to 5, "data" to listOf(stored("1"), stored("2"))) }
        server.answer("RdWorkspaceService", "getProjectWorkspaces") { batch() }
        server.answer("RdWorkspaceService", "getWorkspacesByRepositoryId") { batch() }
        server.answer("RdWorkspaceService", "getWorkspacesInProject") { batch() }
        // The project identifier is the one key that appears in every payload below.
        val projectJson = """"projectIdentifier": {"className": "Key", "key": "PRJ"}"""

        // With every optional argument null, the payload holds only the project identifier.
        val all = workspaces.getProjectWorkspaces(project, null, null, null, null, null, null)
        assertEquals(json("{$projectJson}"), sent)
        assertEquals(listOf("ws1", "ws2"), all.data.map { it.resolve().name })
        assertEquals("2" to 5, all.next to all.totalCount)
        workspaces.getProjectWorkspaces(project, listOf(RdWorkspaceState.Running, RdWorkspaceState.Hibernated), "ide",
            BatchInfo("0", 10), RdWorkspaceOwnerFilter.Mine, "repo", "dc")
        // The states list keeps its order, and BatchInfo("0", 10) becomes offset "0" and batchSize
        // 10.
        assertEquals(json("""{$projectJson, "states": ["Running", "Hibernated"], "ideTypeId": "ide",
            "batchInfo": {"batchSize": 10, "offset": "0"}, "ownerFilter": "Mine", "repositoryName": "repo", "devConfig": "dc"}"""), sent)

        assertEquals(2, workspaces.getWorkspacesByRepositoryId(project, "r", RdWorkspaceStateFilter.Active, "ide", BatchInfo(null, 5),
            RdWorkspaceOwnerFilter.All).data.size)
        // A null offset is left out of batchInfo, leaving only batchSize 5.
        assertEquals(json("""{$projectJson, "repositoryId": "r", "stateFilter": "Active", "ideTypeId": "ide",
            "batchInfo": {"batchSize": 5}, "ownerFilter": "All"}"""), sent)
        workspaces.getWorkspacesByRepositoryId(project, null, null, null, null, null)
        assertEquals(json("{$projectJson}"), sent)

        // data[1] is the second ref, record 2, so it resolves to "ws2".
        assertEquals("ws2", workspaces.getWorkspacesInProject(project, null, null, null, null).data[1].resolve().name)
        assertEquals(json("{$projectJson}"), sent)
        // Only the null batch info is left out; the other filters are all sent.
        workspaces.getWorkspacesInProject(project, RdWorkspaceStateFilter.Archived, "ide", null, RdWorkspaceOwnerFilter.Others)
        assertEquals(json("""{$projectJson, "stateFilter": "Archived", "ideTypeId": "ide", "ownerFilter": "Others"}"""), sent)
    }

    @Test
    fun `preview, links and the IDE checks parse their replies`() = runBlocking {
        server.answer("RdWorkspaceService", "getWorkspacePreview") { mapOf("id" to "1", "name" to "ws1", "state" to "Hibernated") }
        server.answer("RdWorkspaceService", "openInIdeLinks") { mapOf("ideLink" to "ide://open/1") }
        // The answer reads workspaceIds from the payload and drops "b", so sending ["a", "b", "c"]
        // gets the reply ["a", "c"].
        server.answer("RdWorkspaceService", "canOpenInIde") { call -> call.payload["workspaceIds"].map { it.asText() }.filter { it != "b" } }
        // The answer is true only when the payload's workspaceId is "1", so both outcomes are
        // checked below.
        server.answer("RdWorkspaceService", "canDownloadIdeLogs") { call -> call.payload["workspaceId"].asText() == "1" }

        assertEquals(RdWorkspacePreview("1", "ws1", RdWorkspaceState.Hibernated), workspaces.getWorkspacePreview("1"))
        assertEquals(json("""{"workspaceId": "1"}"""), sent)
        // The reply has no second link, so that field parses as null.
        assertEquals(OpenInIDELinks("ide://open/1", null), workspaces.openInIdeLinks("1"))
        assertEquals(listOf("a", "c"), workspaces.canOpenInIde(listOf("a", "b", "c")))
        assertEquals(json("""{"workspaceIds": ["a", "b", "c"]}"""), sent)
        assertTrue(workspaces.canDownloadIdeLogs("1"))
        assertFalse(workspaces.canDownloadIdeLogs("2"))
    }

    @Test
    fun `the commands send their arguments`() = runBlocking {
        // Each command is paired with its method name and expected payload. deleteWorkspace sends
        // workspaceTid, share sends false explicitly, and the null second field of
        // PreferredIdeVersion is left out.
        val commands: List<Triple<String, suspend () -> Unit, String>> = listOf(
            Triple("activateWorkspace", { workspaces.activateWorkspace("w") }, """{"workspaceId": "w"}"""),
            Triple("hibernateWorkspace", { workspaces.hibernateWorkspace("w") }, """{"workspaceId": "w"}"""),
            Triple("restartWorkspace", { workspaces.restartWorkspace("w") }, """{"workspaceId": "w"}"""),
            Triple("postponeDeletion", { workspaces.postponeDeletion("w") }, """{"workspaceId": "w"}"""),
            Triple("deleteWorkspace", { workspaces.deleteWorkspace("t") }, """{"workspaceTid": "t"}"""),
            Triple("share", { workspaces.share("w", false) }, """{"workspaceId": "w", "shared": false}"""),
            Triple("updateIdeVersion", { workspaces.updateIdeVersion("w", PreferredIdeVersion("241.1", null)) },
                """{"workspaceId": "w", "ideVersion": {"buildNumber": "241.1"}}"""),
        )
        // A null answer is registered before each command so it can return, and the recorded
        // method ties the payload to that command.
        for ((method, command, payload) in commands) {
            server.answer("RdWorkspaceService", method) { null }
            command()
            assertEquals(method to json(payload), server.calls.last().method to sent)
        }
    }

    @Test
    fun `the running workspaces channel gives the initial list, then pushed updates, until the lifetime ends`() = runBlocking {
        val lifetime = LifetimeSource()
        server.answer("RdWorkspaceService", "getRunningWorkspacesInRepositoryChannel") {
            listOf(mapOf("branch" to "main", "workspaceRef" to stored("1")))
        }
        val running = workspaces.getRunningWorkspacesInRepositoryChannel(lifetime, key, "repo")
        assertEquals(json("""{"projectKey": {"key": "PRJ"}, "repositoryId": "repo"}"""), sent)
        // The flux id begins with the service and method name, followed by a slash.
        assertTrue(flux.startsWith("RdWorkspaceService::getRunningWorkspacesInRepositoryChannel/"))
        assertEquals("main" to "ws1", running.initial.single().let { it.branch to it.workspaceRef.resolve().name })
        // Saved once, so that every push below targets this subscription.
        val subscription = flux

        server.push(subscription, mapOf("branch" to "dev", "workspaceRef" to stored("2")))
        assertEquals("ws2", withTimeout(5000) { running.channel.receive() }.workspaceRef!!.resolve().name)
        // An update without workspaceRef parses with a null ref, while an initial entry without
        // one raises NullPointerException in the error-paths test.
        server.push(subscription, mapOf("branch" to "gone"))
        assertEquals("gone" to null, withTimeout(5000) { running.channel.receive() }.let { it.branch to it.workspaceRef })

        lifetime.terminate()
        // The loop drains any leftovers and returns only when termination has closed the channel,
        // within 5000 ms.
        withTimeout(5000) { for (update in running.channel) Unit }
        assertTrue(running.channel.isClosedForReceive)
        assertFalse(subscription in server.subscriptions)
    }

    @Test
    fun `error paths`() = runBlocking {
        server.answer("RdWorkspaceService", "createWorkspace") { null }
        // A null reply to createWorkspace raises IllegalStateException whose message names the
        // method.
        assertTrue(assertThrows<IllegalStateException> { runBlocking { workspaces.createWorkspace(key, RdCreateWorkspaceRequest("dc", null)) } }
            .message!!.contains("createWorkspace returned null"))
        server.answer("RdWorkspaceService", "getRunningWorkspacesInRepositoryChannel") { listOf(mapOf("branch" to "main")) }
        // The initial list entry has no workspaceRef, so opening the channel raises
        // NullPointerException.
        assertThrows<NullPointerException> { runBlocking { workspaces.getRunningWorkspacesInRepositoryChannel(LifetimeSource(), key, "r") } }
        // This test registers no answer for getWorkspacePreview, so the call fails with
        // ApiCallException whose message names the method.
        assertTrue(assertThrows<ApiCallException> { runBlocking { workspaces.getWorkspacePreview("1") } }.message!!.contains("getWorkspacePreview"))
    }
}
