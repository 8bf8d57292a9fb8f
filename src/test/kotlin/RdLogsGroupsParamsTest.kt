/*
 * Checks the client stubs for logs, troubleshooting, groups, the internal services, and user
 * dev-environment parameters and secrets against a scripted server. The log streams return the
 * first reply as initial plus a channel: values that server.push sends on flux arrive on that
 * channel until the LifetimeSource is terminated, after which the channel closes and the
 * subscription is dropped. Logs need RdWorkspaceService.Flags.LogsTab and groups need
 * RdGroups.Flags.Init. Each test enables its own flag, so the flag test, which enables none,
 * expects every call to fail before reaching the server.
 */
import circlet.client.api.ProfileIdentifier
import circlet.client.api.TD_Membership
import circlet.platform.client.FeatureFlagDisabledException
import circlet.rd.api.AvailableParamOverride
import circlet.rd.api.RdDevEnvLogs
import circlet.rd.api.RdWarmupLogs
import circlet.rd.api.RdWarmupStepLogs
import circlet.rd.api.RdWorkspaceService
import circlet.rd.api.impl.fleetInternalService
import circlet.rd.api.impl.rdGroups
import circlet.rd.api.impl.rdInternalService
import circlet.rd.api.impl.rdLogsService
import circlet.rd.api.impl.rdTroubleshootService
import circlet.rd.api.impl.userDevEnvParameters
import circlet.rd.api.impl.userDevEnvSecrets
import circlet.rd.api.spaceport.RdGroups
import circlet.rd.api.spaceport.RdReportEndpoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import libraries.coroutines.extra.LifetimeSource
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class RdLogsGroupsParamsTest : StandIn() {
    @Test
    fun `devEnvLogs gives the logs so far, then pushed batches, until the lifetime ends`() = runBlocking {
        // This class has no init block, so each test that needs the flag enables it itself.
        server.enable(RdWorkspaceService.Flags.LogsTab)
        server.answer("RdLogsService", "devEnvLogs") { mapOf("lines" to listOf("a", "b")) }
        val lifetime = LifetimeSource()
        // 50 goes out as limitPerBatch. The first reply becomes logs.initial, and the call keeps a
        // channel open for later batches.
        val logs = service.rdLogsService().devEnvLogs(lifetime, "task1", 50)
        assertEquals(json("""{"computeTaskId": "task1", "limitPerBatch": 50}"""), sent)
        assertEquals(RdDevEnvLogs(listOf("a", "b")), logs.initial)
        // A pushed batch must come out of the channel as the next value. The 5 second timeout
        // makes a lost push fail the test instead of hanging it.
        server.push(flux, mapOf("lines" to listOf("c")))
        assertEquals(RdDevEnvLogs(listOf("c")), withTimeout(5000) { logs.channel.receive() })
        // After terminate, draining the channel ends only when it closes, and the last loop waits
        // for flux to leave server.subscriptions.
        lifetime.terminate()
        withTimeout(5000) { for (update in logs.channel) Unit }
        withTimeout(5000) { while (flux in server.subscriptions) delay(10) }
    }

    @Test
    fun `warmupLogs gives every step's logs first, then one step's batches`() = runBlocking {
        server.enable(RdWorkspaceService.Flags.LogsTab)
        server.answer("RdLogsService", "warmupLogs") {
            mapOf("steps" to listOf(mapOf("stepName" to "clone", "lines" to listOf("ok")), mapOf("stepName" to "build", "lines" to listOf<String>())))
        }
        val lifetime = LifetimeSource()
        val logs = service.rdLogsService().warmupLogs(lifetime, "exec1", 10)
        assertEquals(json("""{"warmupExecId": "exec1", "limitPerBatch": 10}"""), sent)
        // The step with no lines is kept in initial rather than dropped.
        assertEquals(RdWarmupLogs(listOf(RdWarmupStepLogs("clone", listOf("ok")), RdWarmupStepLogs("build", listOf()))), logs.initial)
        // Later pushes carry a single step's logs and parse as one RdWarmupStepLogs.
        server.push(flux, mapOf("stepName" to "build", "lines" to listOf("done")))
        assertEquals(RdWarmupStepLogs("build", listOf("done")), withTimeout(5000) { logs.channel.receive() })
        lifetime.terminate()
    }

    @Test
    fun `logs and groups fail before any call while their flag is off`() = runBlocking {
        // No flag is enabled in this test, so all three calls must throw without producing a
        // single recorded call.
        assertThrows<FeatureFlagDisabledException> { service.rdLogsService().devEnvLogs(LifetimeSource(), "t", 1) }
        assertThrows<FeatureFlagDisabledException> { service.rdLogsService().warmupLogs(LifetimeSource(), "w", 1) }
        assertThrows<FeatureFlagDisabledException> { service.rdGroups().deleteGroupMembership("m1") }
        assertTrue(server.calls.isEmpty())
    }

    @Test
    fun `initReport gives the endpoint, and fails when the server returns none`() = runBlocking {
        // Only devEnvId d1 gets an endpoint. d2 gets a null reply, which initReport must turn into
        // IllegalStateException.
        server.answer("RdTroubleshootService", "initReport") { call ->
            if (call.payload["devEnvId"].asText() == "d1") mapOf("url" to "https://reports/d1") else null
        }
        assertEquals(RdReportEndpoint("https://reports/d1"), service.rdTroubleshootService().initReport("d1"))
        // Pins the version string sent for the troubleshoot service.
        assertEquals("a15bdaeeed0077b735198ef6766cd1e9a482cb59", server.calls.last().version)
        assertThrows<IllegalStateException> { service.rdTroubleshootService().initReport("d2") }
        Unit
    }

    @Test
    fun `groups add, move and delete memberships`() = runBlocking {
        server.enable(RdGroups.Flags.Init)
        // The membership record is stored so the selector in the add and move replies can be
        // resolved; both answers return the same selector.
        server.records["memberships:m1"] = json("""{"id": "m1", "arenaId": "memberships"}""")
        server.answer("RdGroups", "addToGroup") { "memberships:m1" }
        server.answer("RdGroups", "moveToGroup") { "memberships:m1" }
        server.answer("RdGroups", "deleteGroupMembership") { null }
        val groups = service.rdGroups()
        // The profile goes out tagged with className Username.
        assertEquals(TD_Membership("m1", "memberships"), groups.addToGroup(ProfileIdentifier.Username("ann"), "t1").resolve())
        assertEquals(json("""{"profile": {"className": "Username", "username": "ann"}, "teamId": "t1"}"""), sent)
        // selector() returns the selector the reply carried, without resolving it.
        assertEquals("memberships:m1", groups.moveToGroup("m1", "t2").selector())
        assertEquals(json("""{"membershipId": "m1", "teamId": "t2"}"""), sent)
        groups.deleteGroupMembership("m1")
        assertEquals(json("""{"membershipId": "m1"}"""), sent)
    }

    @Test
    fun `both internal services list the parameter overrides, and the rd FleetInternalService lists images too`() = runBlocking {
        // The same override list answers both services, so both must parse it into equal
        // AvailableParamOverride values.
        val overrides = listOf(mapOf("name" to "cpu", "value" to "4"))
        server.answer("RdInternalService", "getAvailableParamsOverrides") { overrides }
        server.answer("FleetInternalService", "getAvailableParamsOverrides") { overrides }
        server.answer("FleetInternalService", "getImagesToPull") { listOf("img:1", "img:2") }
        assertEquals(listOf(AvailableParamOverride("cpu", "4")), service.rdInternalService().getAvailableParamsOverrides())
        val fleetInternal = service.fleetInternalService()
        assertEquals(listOf(AvailableParamOverride("cpu", "4")), fleetInternal.getAvailableParamsOverrides())
        // The latest call is the FleetInternalService overrides request, so this pins that
        // service's version string.
        assertEquals("7f958e4a3625949e0beea01bc53bc02930c7f969", server.calls.last().version)
        assertEquals(listOf("img:1", "img:2"), fleetInternal.getImagesToPull())
    }

    @Test
    fun `user parameters and secrets are created, updated and deleted`() = runBlocking {
        // Both services get identical answers, so the checks below differ only in what each one
        // sends.
        for (name in listOf("UserDevEnvParameters", "UserDevEnvSecrets")) {
            server.answer(name, "create") { "new-id" }
            server.answer(name, "update") { null }
            server.answer(name, "delete") { null }
        }
        val parameters = service.userDevEnvParameters()
        assertEquals("new-id", parameters.create("HOME", "/root"))
        assertEquals(json("""{"key": "HOME", "value": "/root"}"""), sent)
        parameters.update("new-id", "/home")
        assertEquals(json("""{"id": "new-id", "value": "/home"}"""), sent)
        parameters.delete("new-id")
        assertEquals(json("""{"id": "new-id"}"""), sent)
        val secrets = service.userDevEnvSecrets()
        assertEquals("new-id", secrets.create("TOKEN", "c2VjcmV0"))
        // The secret value goes out as valueBase64, exactly as it was passed in.
        assertEquals(json("""{"key": "TOKEN", "valueBase64": "c2VjcmV0"}"""), sent)
        secrets.update("new-id", "b3RoZXI=")
        assertEquals(json("""{"id": "new-id", "valueBase64": "b3RoZXI="}"""), sent)
        secrets.delete("new-id")
        // delete is checked by service and method name, because both services send the same
        // payload for it.
        assertEquals("UserDevEnvSecrets.delete", server.calls.last().let { "${it.service}.${it.method}" })
    }
}
