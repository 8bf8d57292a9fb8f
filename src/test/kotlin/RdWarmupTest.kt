/*
 * Checks the warmup service and the two warmup data services against a scripted server. stored
 * puts a warmup execution record with a chosen status into server.records, so replies can carry
 * selectors that the returned refs resolve. Most tests register answers, call the client, and
 * compare sent with the expected JSON. The step-statuses stream follows the same
 * initial-plus-channel pattern as the log streams and needs RdWorkspaceService.Flags.LogsTab,
 * which the error test leaves off.
 */
import circlet.client.api.ProjectIdentifier
import circlet.client.api.ProjectKey
import circlet.platform.client.FeatureFlagDisabledException
import circlet.rd.api.FleetWarmupSnapshot
import circlet.rd.api.RdWarmupSnapshot
import circlet.rd.api.RdWorkspaceService
import circlet.rd.api.WarmupSnapshotsInRepo
import circlet.rd.api.devconfig.ConfigVisibility
import circlet.rd.api.impl.fleetWarmupDataService
import circlet.rd.api.impl.rdWarmupDataService
import circlet.rd.api.impl.rdWarmupService
import circlet.rd.api.warmup.DevfileForWarmup
import circlet.rd.api.warmup.RdWarmupExecArena
import circlet.rd.api.warmup.WarmupExecutionStatus
import circlet.rd.api.warmup.WarmupExecutionStatus.Failed
import circlet.rd.api.warmup.WarmupExecutionStatus.Running
import circlet.rd.api.warmup.WarmupExecutionStatus.Succeeded
import circlet.rd.api.warmup.WarmupStepsStatuses
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import libraries.coroutines.extra.LifetimeSource
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import runtime.batch.BatchInfo

class RdWarmupTest : StandIn() {
    private val warmups = service.rdWarmupService()
    private val project = ProjectIdentifier.Key("PRJ")
    /**
     * ProjectKey goes out as {"key": "PRJ"} without className, while project is tagged with
     * className Key.
     */
    private val key = ProjectKey("PRJ")
    /**
     * A bare key-value fragment without braces, spliced into larger expected payloads that supply
     * their own braces.
     */
    private val projectJson = """"projectIdentifier": {"className": "Key", "key": "PRJ"}"""

    /** The selector of warmup execution [id] with [status], which the server holds and sends with the replies that name it. */
    private fun stored(id: String, status: WarmupExecutionStatus = Running): String {
        // For example, stored("2", Failed) stores execution 2 with its status text changed from
        // Running to Failed.
        return "${RdWarmupExecArena.arenaId}:$id".also { server.records[it] = json(warmupExecJson(id).replace("Running", status.name)) }
    }

    @Test
    fun `run and getById send their arguments and resolve the returned ref`() = runBlocking {
        server.answer("RdWarmupService", "run") { stored("1") }
        // The arguments go out in order as projectIdentifier, repositoryName, branch, revision and
        // devfile.
        val run = warmups.run(project, "repo", "main", "abc", ".devfile.yaml").resolve()
        assertEquals(json("""{$projectJson, "repositoryName": "repo", "branch": "main", "revision": "abc",
            "devfile": ".devfile.yaml"}"""), sent)
        assertEquals("RdWarmupService" to "3bb229f6201e4d8b3f5a65888e06da45e7587046", server.calls.last().let { it.service to it.version })
        assertEquals(listOf("1", Running, "main"), listOf(run.id, run.status, run.branch))

        // getById echoes the requested id with status Succeeded, so the parsed status shows the
        // reply came from this answer.
        server.answer("RdWarmupService", "getById") { call -> stored(call.payload["warmupExecId"].asText(), Succeeded) }
        assertEquals(Succeeded, warmups.getById("2").resolve().status)
        assertEquals(json("""{"warmupExecId": "2"}"""), sent)
    }

    @Test
    fun `listWarmupExecutions leaves out null filters and parses the batch`() = runBlocking {
        server.answer("RdWarmupService", "listWarmupExecutions") {
            mapOf("next" to "2", "totalCount" to 5, "data" to listOf(stored("1"), stored("2", Failed)))
        }
        // The null branch, ideTypeId, statuses and devConfigId get no keys; visibility always goes
        // out.
        val batch = warmups.listWarmupExecutions(BatchInfo(null, 2), project, "repo", null, null, null, ConfigVisibility.Project, null)
        assertEquals(json("""{"batchInfo": {"batchSize": 2}, $projectJson, "repositoryName": "repo", "visibility": "Project"}"""), sent)
        assertEquals(listOf(Running, Failed), batch.data.map { it.resolve().status })
        assertEquals("2" to 5, batch.next to batch.totalCount)

        // The statuses list keeps its order and duplicates: Failed, Running, Failed goes out
        // unchanged.
        warmups.listWarmupExecutions(BatchInfo("2", 2), project, "repo", "main", "ide", listOf(Failed, Running, Failed),
            ConfigVisibility.Personal, "dc")
        assertEquals(json("""{"batchInfo": {"batchSize": 2, "offset": "2"}, $projectJson, "repositoryName": "repo", "branch": "main",
            "ideTypeId": "ide", "statuses": ["Failed", "Running", "Failed"], "visibility": "Personal", "devConfigId": "dc"}"""), sent)
        // An empty statuses list is sent as [] rather than left out as a null list is.
        warmups.listWarmupExecutions(BatchInfo(null, 2), project, "repo", null, null, emptyList(), ConfigVisibility.Project, null)
        assertEquals(json("[]"), sent["statuses"])
    }

    @Test
    fun `listDevfilesForWarmup parses the devfiles, and stopAndDelete sends the id`() = runBlocking {
        server.answer("RdWarmupService", "listDevfilesForWarmup") { listOf(mapOf("path" to ".devfile.yaml"), mapOf("path" to "b/devfile.yaml")) }
        server.answer("RdWarmupService", "stopAndDelete") { null }
        assertEquals(listOf(DevfileForWarmup(".devfile.yaml"), DevfileForWarmup("b/devfile.yaml")),
            warmups.listDevfilesForWarmup(project, "repo", "abc"))
        assertEquals(json("""{$projectJson, "repositoryName": "repo", "revision": "abc"}"""), sent)
        warmups.stopAndDelete("1")
        assertEquals("stopAndDelete" to json("""{"warmupExecId": "1"}"""), server.calls.last().method to sent)
    }

    @Test
    fun `warmupStepsStatuses gives the initial statuses, then pushed updates, until the lifetime ends`() = runBlocking {
        server.enable(RdWorkspaceService.Flags.LogsTab)
        // The reply lists clone before build, and the key order is checked below, so parsing must
        // keep the reply's order.
        server.answer("RdWarmupService", "warmupStepsStatuses") { mapOf("statuses" to mapOf("clone" to "Succeeded", "build" to "Running")) }
        val lifetime = LifetimeSource()
        val statuses = warmups.warmupStepsStatuses(lifetime, "1")
        assertEquals(json("""{"warmupExecId": "1"}"""), sent)
        assertEquals(WarmupStepsStatuses(mapOf("clone" to Succeeded, "build" to Running)), statuses.initial)
        assertEquals(listOf("clone", "build"), statuses.initial.statuses.keys.toList())
        server.push(flux, mapOf("statuses" to mapOf("clone" to "Succeeded", "build" to "Failed")))
        // The update replaces the whole map, and build now reads Failed.
        assertEquals(Failed, withTimeout(5000) { statuses.channel.receive() }.statuses["build"])

        lifetime.terminate()
        // Draining ends only when the channel closes, so the next check confirms that terminate
        // closed it. The subscription check right after has no wait.
        withTimeout(5000) { for (update in statuses.channel) Unit }
        assertTrue(statuses.channel.isClosedForReceive)
        assertTrue(flux !in server.subscriptions)
    }

    @Test
    fun `RdWarmupDataService lists the available snapshots`() = runBlocking {
        server.answer("RdWarmupDataService", "getAvailableWarmupSnapshots") { listOf(mapOf("id" to "s", "branch" to "main", "revision" to "abc")) }
        // RdWarmupDataService sends the project key as {"key": "PRJ"}, and its own version string
        // is pinned below.
        assertEquals(listOf(RdWarmupSnapshot("s", "main", "abc")), service.rdWarmupDataService().getAvailableWarmupSnapshots(key, "repo", "ide"))
        assertEquals(json("""{"projectKey": {"key": "PRJ"}, "repo": "repo", "ideTypeId": "ide"}"""), sent)
        assertEquals("837103c8c9a9258bc4d1bca3fba1fc8e4aeaf556", server.calls.last().version)
    }

    @Test
    fun `FleetWarmupDataService gets snapshots, or null when there is none`() = runBlocking {
        val fleet = service.fleetWarmupDataService()
        val snapshot = mapOf("id" to "s", "branch" to "main", "revision" to "abc")
        server.answer("FleetWarmupDataService", "getAvailableWarmupSnapshots") { listOf(snapshot) }
        // Only id s gets the snapshot; any other id gets a null reply, which getWarmupSnapshot
        // must return as null.
        server.answer("FleetWarmupDataService", "getWarmupSnapshot") { call -> snapshot.takeIf { call.payload["id"].asText() == "s" } }
        server.answer("FleetWarmupDataService", "getWarmupSnapshotsInProject") { listOf(mapOf("repo" to "repo", "snapshots" to listOf(snapshot))) }
        val parsed = FleetWarmupSnapshot("s", "main", "abc")

        assertEquals(listOf(parsed), fleet.getAvailableWarmupSnapshots(key, "repo", "ide"))
        assertEquals(json("""{"projectKey": {"key": "PRJ"}, "repo": "repo", "ideTypeId": "ide"}"""), sent)
        // Pins the version string sent for FleetWarmupDataService, which differs from
        // RdWarmupDataService's.
        assertEquals("1776890b3ad92570863931a946508cd7db152dbf", server.calls.last().version)
        assertEquals(parsed, fleet.getWarmupSnapshot("s"))
        assertNull(fleet.getWarmupSnapshot("t"))
        assertEquals(json("""{"id": "t"}"""), sent)
        // The per-repo groups parse into WarmupSnapshotsInRepo, each with its FleetWarmupSnapshot
        // list.
        assertEquals(listOf(WarmupSnapshotsInRepo("repo", listOf(parsed))), fleet.getWarmupSnapshotsInProject(key))
        assertEquals(json("""{"projectKey": {"key": "PRJ"}}"""), sent)
    }

    @Test
    fun `FleetWarmupDataService deletes a snapshot and cleans up a profile's`() = runBlocking {
        val fleet = service.fleetWarmupDataService()
        server.answer("FleetWarmupDataService", "deleteWarmupSnapshot") { null }
        server.answer("FleetWarmupDataService", "cleanupWarmupSnapshotsByProfile") { null }
        fleet.deleteWarmupSnapshot("s")
        assertEquals("deleteWarmupSnapshot" to json("""{"id": "s"}"""), server.calls.last().method to sent)
        fleet.cleanupWarmupSnapshotsByProfile(key, "repo", "p")
        assertEquals("cleanupWarmupSnapshotsByProfile" to json("""{"projectKey": {"key": "PRJ"}, "repo": "repo", "warmupProfileId": "p"}"""),
            server.calls.last().method to sent)
    }

    @Test
    fun `error paths`() = runBlocking {
        // LogsTab is not enabled, so the statuses stream must throw before any call is recorded.
        assertThrows<FeatureFlagDisabledException> { runBlocking { warmups.warmupStepsStatuses(LifetimeSource(), "1") } }
        assertTrue(server.calls.isEmpty())
        server.answer("RdWarmupService", "getById") { null }
        // A null getById reply must throw IllegalStateException whose message mentions null.
        assertTrue(assertThrows<IllegalStateException> { runBlocking { warmups.getById("1") } }.message!!.contains("null"))
        // JUnit test methods must return void. Ending with Unit keeps runBlocking from returning
        // the caught exception.
        Unit
    }
}
