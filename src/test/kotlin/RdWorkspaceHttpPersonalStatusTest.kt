/*
 * Checks the client side of three workspace services (the HTTP service, the personal-workspaces
 * service and the extended-status service) against a scripted server. Each test registers a reply
 * with server.answer, makes the call, then compares the JSON payload the server received, and
 * sometimes the version recorded with the call. Subscription calls return an InitializedChannel
 * whose initial value is parsed from the reply. The test then pushes updates on the last call's
 * flux id and reads them from the channel. The ends helper ends the lifetime and checks that the
 * channel closes and the subscription is dropped. The last test checks which exception each
 * malformed or null reply raises.
 */
import circlet.client.api.PR_Project
import circlet.client.api.ProjectKey
import circlet.rd.api.RdGatewayConnectionInfo
import circlet.rd.api.RdWorkspaceState
import circlet.rd.api.RdWorkspaceStateFilter
import circlet.rd.api.RdWorkspaceWithoutRefs
import circlet.rd.api.WorkspaceIdentifier
import circlet.rd.api.WorkspaceStateWithMessage
import circlet.rd.api.impl.rdExtendedStatusService
import circlet.rd.api.impl.rdPersonalWorkspacesService
import circlet.rd.api.impl.rdWorkspaceHttpService
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import libraries.coroutines.extra.LifetimeSource
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/**
 * JUnit Jupiter creates a new instance for each test method by default, so every test starts with
 * the fresh server and empty call log that StandIn sets up.
 */
class RdWorkspaceHttpPersonalStatusTest : StandIn() {
    private val http = service.rdWorkspaceHttpService()
    private val personal = service.rdPersonalWorkspacesService()
    private val status = service.rdExtendedStatusService()
    /**
     * The payloads below expect this identifier as {"className": "Id", "id": "w1"}.
     */
    private val byId = WorkspaceIdentifier.Id("w1")

    /**
     * Waits at most 5000 ms, so a push that never arrives fails the test with a timeout instead of
     * hanging it.
     */
    private suspend fun <T> ReceiveChannel<T>.next() = withTimeout(5000) { receive() }

    /** Ends [lifetime]; the channel closes and the server drops the subscription [flux]. */
    private fun ends(lifetime: LifetimeSource, channel: ReceiveChannel<*>, flux: String) = runBlocking {
        lifetime.terminate()
        // The for loop returns only once the channel is closed, and joining the lifetime scope's
        // job waits for its coroutines to finish, so the checks below see the final state; both
        // steps share the 5000 ms bound.
        withTimeout(5000) { for (update in channel) Unit; lifetime.scope.coroutineContext.job.join() }
        assertTrue(channel.isClosedForReceive)
        assertFalse(flux in server.subscriptions)
    }

    @Test
    fun `activateWorkspace and restartWorkspace send the workspace identifier`() = runBlocking {
        // Both commands answer null, and the test expects no exception, so a null reply is enough
        // for a call with no result.
        server.answer("RdWorkspaceHttpService", "activateWorkspace") { null }
        server.answer("RdWorkspaceHttpService", "restartWorkspace") { null }
        http.activateWorkspace(byId)
        assertEquals(json("""{"workspace": {"className": "Id", "id": "w1"}}"""), sent)
        // The version recorded with the call is compared with a fixed string; the extended-status
        // call later in this file carries none.
        assertEquals("6ff45af32cb0ce486a0c8edeedc406223c1dc634", server.calls.last().version)
        http.restartWorkspace(WorkspaceIdentifier.ExternalId("e1"))
        // ExternalId is tagged with its own subclass name and field, so the two identifier forms
        // stay distinct on the wire.
        assertEquals("restartWorkspace" to json("""{"workspace": {"className": "ExternalId", "externalId": "e1"}}"""),
            server.calls.last().method to sent)
    }

    @Test
    fun `gatewayConnectionInfo leaves out a null version, and workspaceDetails parses the details`() = runBlocking {
        server.answer("RdWorkspaceHttpService", "gatewayConnectionInfo") { mapOf("url" to "tcp://h:5990", "token" to "t") }
        assertEquals(RdGatewayConnectionInfo("tcp://h:5990", "t"), http.gatewayConnectionInfo(byId, "241.1"))
        assertEquals(json("""{"workspace": {"className": "Id", "id": "w1"}, "version": "241.1"}"""), sent)
        // With a null version the key is left out of the payload altogether, rather than being
        // sent as null.
        http.gatewayConnectionInfo(byId, null)
        assertEquals(json("""{"workspace": {"className": "Id", "id": "w1"}}"""), sent)

        server.answer("RdWorkspaceHttpService", "workspaceDetails") {
            mapOf("id" to "w1", "name" to "ws", "state" to "Hibernated", "projectId" to "p", "ownerPrincipal" to "me")
        }
        // The state string "Hibernated" becomes the enum constant of that name; an unknown name
        // such as "Gone" fails in the error-paths test.
        assertEquals(RdWorkspaceWithoutRefs("w1", "ws", RdWorkspaceState.Hibernated, "p", "me"), http.workspaceDetails(byId))
    }

    @Test
    fun `getPersonalWorkspacesChannel sends its filters, gives the initial batch, then updates, until the lifetime ends`() = runBlocking {
        val lifetime = LifetimeSource()
        server.answer("RdPersonalWorkspacesService", "getPersonalWorkspacesChannel") {
            // The initial batch carries next cursor "1", totalCount 3, and data as selector
            // strings that the client turns into refs.
            mapOf("workspacesBatch" to mapOf("next" to "1", "totalCount" to 3, "data" to listOf("rd.workspaces:1")))
        }
        val channel = personal.getPersonalWorkspacesChannel(lifetime, RdWorkspaceStateFilter.Active, "ide", "cfg", 1)
        assertEquals(json("""{"stateFilter": "Active", "ideTypeId": "ide", "devConfig": "cfg", "initialBatchSize": 1}"""), sent)
        assertEquals("3ce5e1cd69148fbe7eb8aaa309234b63e606f0db", server.calls.last().version)
        val batch = channel.initial.workspacesBatch
        // Turning the three fields into strings puts them in one assertion; for example,
        // totalCount 3 becomes "3".
        assertEquals(listOf("1", "3", "rd.workspaces:1"), listOf(batch.next, "${batch.totalCount}", batch.data.single().selector()))
        // flux gives the flux id of the last call, which is still the subscription call, so the
        // push reaches this channel.
        server.push(flux, mapOf("workspaceRef" to "rd.workspaces:2"))
        assertEquals("rd.workspaces:2", channel.channel.next().workspaceRef.selector())
        // The lifetime must end before the next call, because flux and sent always follow the
        // server's last call.
        ends(lifetime, channel.channel, flux)

        // With every filter null, each key is left out, so the payload is an empty object.
        personal.getPersonalWorkspacesChannel(LifetimeSource(), null, null, null, null)
        assertEquals(json("{}"), sent)
    }

    @Test
    fun `getPersonalWorkspacesForWidgetsChannel leaves out a null project key and always sends the limit`() = runBlocking {
        val lifetime = LifetimeSource()
        server.answer("RdPersonalWorkspacesService", "getPersonalWorkspacesForWidgetsChannel") { mapOf("workspaces" to listOf("rd.workspaces:1")) }
        // The limit of 0 still appears in the payload, while the payload for a null project key
        // below holds no key for it.
        val channel = personal.getPersonalWorkspacesForWidgetsChannel(lifetime, ProjectKey("PRJ"), 4, 0)
        assertEquals(json("""{"projectKey": {"key": "PRJ"}, "mrNumber": 4, "limit": 0}"""), sent)
        assertEquals("rd.workspaces:1", channel.initial.workspaces.single().selector())
        // An update with an empty list arrives as an empty list, not as a missing value.
        server.push(flux, mapOf("workspaces" to emptyList<String>()))
        assertEquals(emptyList<Any>(), channel.channel.next().workspaces)
        ends(lifetime, channel.channel, flux)

        personal.getPersonalWorkspacesForWidgetsChannel(LifetimeSource(), null, null, 2)
        assertEquals(json("""{"limit": 2}"""), sent)
    }

    @Test
    fun `projectsWithPersonalWorkspace gives refs to the projects the reply carries`() = runBlocking {
        // The record JSON is stored under the selector so that resolve finds it; otherwise resolve
        // would go to the arena's tombstone lookup.
        server.records["projects:1"] = json("""{"id": "1", "arenaId": "projects"}""")
        server.answer("RdPersonalWorkspacesService", "projectsWithPersonalWorkspace") { listOf("projects:1") }
        assertEquals(listOf(PR_Project("1", "projects")), personal.projectsWithPersonalWorkspace().map { it.resolve() })
        // A call with no arguments still sends an empty object.
        assertEquals(json("{}"), sent)
    }

    @Test
    fun `workspaceStateMessage gives the state, then pushed states, until the lifetime ends, with no version`() = runBlocking {
        val lifetime = LifetimeSource()
        server.answer("RdExtendedStatusService", "workspaceStateMessage") { mapOf("state" to "Starting", "message" to "pulling image") }
        val channel = status.workspaceStateMessage(lifetime, "w1")
        assertEquals(json("""{"workspaceId": "w1"}"""), sent)
        // The extended-status call carries no version, unlike the HTTP and personal-workspaces
        // calls checked above.
        assertNull(server.calls.last().version)
        assertEquals(WorkspaceStateWithMessage(RdWorkspaceState.Starting, "pulling image"), channel.initial)
        // The pushed update has no message key, so the message parses as null.
        server.push(flux, mapOf("state" to "Running"))
        assertEquals(WorkspaceStateWithMessage(RdWorkspaceState.Running, null), channel.channel.next())
        ends(lifetime, channel.channel, flux)
    }

    @Test
    fun `error paths`() = runBlocking {
        server.answer("RdExtendedStatusService", "workspaceStateMessage") { null }
        // Each call sits in its own runBlocking because assertThrows takes a block that cannot
        // suspend; a null initial value raises an error whose message mentions null.
        assertTrue(assertThrows<IllegalStateException> { runBlocking { status.workspaceStateMessage(LifetimeSource(), "w1") } }
            .message!!.contains("null"))
        server.answer("RdPersonalWorkspacesService", "projectsWithPersonalWorkspace") { null }
        // A null reply where a list of refs is expected raises IllegalStateException.
        assertThrows<IllegalStateException> { runBlocking { personal.projectsWithPersonalWorkspace() } }
        server.answer("RdWorkspaceHttpService", "gatewayConnectionInfo") { mapOf("url" to "u") }
        // The reply lacks a token, so building RdGatewayConnectionInfo raises
        // NullPointerException.
        assertThrows<NullPointerException> { runBlocking { http.gatewayConnectionInfo(byId, null) } }
        server.answer("RdWorkspaceHttpService", "workspaceDetails") {
            mapOf("id" to "w1", "name" to "ws", "state" to "Gone", "projectId" to "p", "ownerPrincipal" to "me")
        }
        // "Gone" names no RdWorkspaceState constant, so parsing the details raises
        // IllegalArgumentException.
        assertThrows<IllegalArgumentException> { runBlocking { http.workspaceDetails(byId) } }
        // Ends the block with Unit so runBlocking returns Unit, as a JUnit test method must,
        // instead of the value of assertThrows.
        Unit
    }
}
