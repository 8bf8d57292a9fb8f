/*
 * Tests the rd arenas and the rd deserializer registration. First, a ref into any rd arena that
 * has no stored record must resolve to a tombstone carrying the selector's id and arena. Second,
 * every registered rd class name must parse to that class or to a subclass of it. Third, when
 * fleet and rd are both registered, the two records that share a class name are told apart by the
 * arena of their workspaceRef.
 */
import circlet.platform.api.Arena
import circlet.platform.api.selectorOf
import circlet.platform.client.CallContext
import circlet.rd.api.RdHealth
import circlet.rd.api.RdWorkspaceArena
import circlet.rd.api.RdWorkspaceVcsData
import circlet.rd.api.RdWsHealthArena
import circlet.rd.api.Rd_Workspace
import circlet.rd.api.UserDevEnvPlainParameterRecord
import circlet.rd.api.UserDevEnvPlainParametersArena
import circlet.rd.api.UserDevEnvSecretParameterRecord
import circlet.rd.api.UserDevEnvSecretParametersArena
import circlet.rd.api.impl.registerArenas
import circlet.rd.api.spaceport.RdDevConfiguration
import circlet.rd.api.spaceport.RdDevConfigurationArena
import circlet.rd.api.spaceport.RdRepoConnection
import circlet.rd.api.spaceport.RdRepoConnectionArena
import circlet.rd.api.warmup.RdWarmupExecArena
import circlet.rd.api.warmup.Rd_WarmupExec
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.assertThrows
import circlet.fleet.api.impl.tombstones.registerArenaTombstones
import circlet.rd.api.impl.*
import runtime.json.jsonElement
import circlet.fleet.api.impl.ApiClassesDeserializer as FleetApiClassesDeserializer

class RdArenasTest : StandIn() {
    /**
     * Shared by all three tests in the instance. createRefFromSelector and deserialize both take
     * it.
     */
    private val context = CallContext(service)

    init {
        // Registering the rd arenas is what lets the first test's refs resolve to tombstones,
        // since that test registers nothing else.
        registerArenas(service.registry.arenasRegistry)
    }

    @Test
    fun `a ref that no reply carried resolves to its arena's tombstone, keeping id and arenaId`() {
        // Each arena maps to a lambda that casts the resolved record to that arena's class and
        // reads its id and arenaId. A record of the wrong class therefore fails with
        // ClassCastException.
        val keys = mapOf<Arena, (Any) -> Pair<String, String>>(
            RdWorkspaceArena to { (it as Rd_Workspace).run { id to arenaId } },
            RdDevConfigurationArena to { (it as RdDevConfiguration).run { id to arenaId } },
            RdWarmupExecArena to { (it as Rd_WarmupExec).run { id to arenaId } },
            RdRepoConnectionArena to { (it as RdRepoConnection).run { id to arenaId } },
            RdWsHealthArena to { (it as RdHealth).run { id to arenaId } },
            UserDevEnvPlainParametersArena to { (it as UserDevEnvPlainParameterRecord).run { id to arenaId } },
            UserDevEnvSecretParametersArena to { (it as UserDevEnvSecretParameterRecord).run { id to arenaId } },
        )
        keys.forEach { (arena, key) ->
            val record = context.createRefFromSelector<Any>(selectorOf(arena.arenaId, "7")).resolve()
            assertEquals("7" to arena.arenaId, key(record))
        }
    }

    @Test
    fun `the rd deserializer parses each registered type by its class name`() {
        // registerJvmSpecific adds the rd deserializers. The first test does without them because
        // it never parses JSON.
        ApiClassesDeserializer(service.registry).registerJvmSpecific()
        val records = mapOf("Rd_Workspace" to workspaceJson("1"), "RdDevConfiguration" to devConfigurationJson("1"),
            "Rd_WarmupExec" to warmupExecJson("1"), "RdRepoConnection" to repoConnectionJson("1"), "RdHealth" to healthJson("1"),
            "UserDevEnvPlainParameterRecord" to plainParameterJson("1"), "UserDevEnvSecretParameterRecord" to secretParameterJson("1"))
        // Shared cleanup fields spliced into the three cleanup samples. The four quote marks are
        // the raw-string opener followed by the key's quote.
        val enabled = """"enabled": true, "afterDays": 3"""
        val others = mapOf(
            "RdRepository" to """{"name": "r", "url": "u"}""",
            "WorkspaceStateWithMessage" to """{"state": "Running"}""",
            "RdWorkspaceRepositoryStatus" to """{"repositoryName": "r", "branchName": "b", "ready": true}""",
            "PostponeWorkspaceDeletionChannelAction" to """{"workspaceId": "w"}""",
            "RdWsTimelineChannelType" to "{}",
            "UpsertIdeFeed" to """{"name": "n", "url": "u"}""",
            "RdWarmupEvent" to """{"warmupExecId": "e", "status": "Running"}""",
            "IdeFeed" to """{"name": "n", "url": "u", "enabled": false}""",
            "RdCleanupConfig" to """{"devenvCleanup": {$enabled}, "warmupCleanup": {$enabled}}""",
            "BasicFeedAuth" to """{"username": "u", "password": "p"}""",
            "DevenvCleanupConfig" to "{$enabled}",
            "RdWarmupSubscriptionFilterIn" to """{"projectId": "p"}""",
            "BearerFeedAuth" to """{"token": "t"}""",
            "M2ChannelRdWsTimelineInfo" to """{"workspaceId": "w", "workspaceName": "n"}""",
            "RunningWorkspacesInRepositoryInitialRecord" to """{"branch": "b", "workspaceRef": "rd.workspaces:1"}""",
            "RdProjectSettings" to """{"projectId": "p"}""",
            "RdWarmupVcsData" to """{"repositories": ["r"]}""",
            "WarmupCleanupConfig" to "{$enabled}",
            "RunningWorkspacesInRepositoryUpdate" to """{"branch": "b"}""",
            "RdWarmupSubscriptionFilter" to """{"projectId": "p", "devConfigurationId": "d"}""",
            "RdProjectSettingsUpdate" to """{"projectId": "p", "defaultInstanceTypeId": "i"}""",
            "RdLimitsInfoDTO" to """{"maxRunningWorkspaces": 2, "runningWorkspaces": 1}""",
            "DevConfigurationWarmupTriggers" to """{"onPush": true}""",
            "RdUpdateDevConfiguration" to """{"name": "n"}""",
            "RdWorkspaceVcsData" to """{"repositories": [], "repoName": "r", "branchName": "b", "revision": "v", "defaultBranch": true}""",
            "RdWarmupRepositoryStatus" to """{"repositoryName": "r", "status": "Failed"}""",
            "RdInstanceType" to """{"id": "i", "name": "n", "resources": {"milliCpus": 1, "memoryMb": 2, "volumeGb": 3}}""",
            "RdDevContainerImage" to """{"className": "Default"}""",
        )
        // Guards the sample lists themselves: 7 records plus 28 other types make 35 names, so
        // dropping a sample from either map fails here.
        assertEquals(35, records.size + others.size)
        for ((name, sample) in records + others) {
            val parsed = service.registry.deserialize(jsonElement(json(sample)), name, context)!!
            // Walks the parsed value's class and its superclasses. A sealed parent name such as
            // RdDevContainerImage therefore passes when className Default yields a subclass of it.
            assertTrue(generateSequence<Class<*>>(parsed.javaClass) { it.superclass }.any { it.simpleName == name }, name)
        }
        val unknown = assertThrows<IllegalArgumentException> {
            // Calls the registered closure directly. Its lookup matches names exactly, so
            // lower-case rd_workspace is unknown even though Rd_Workspace parses, and the error
            // message quotes the name as given.
            runBlocking { ApiClassesDeserializerRegisterJvmSpecificClosure()(jsonElement(json("{}")), "rd_workspace", context) }
        }
        assertEquals("type rd_workspace is not registered", unknown.message)
    }

    @Test
    fun `with both halves registered, a shared name gives the class whose refs' arena the value names`() {
        // Fleet registers first and rd second, so both parsers exist for the two shared names. The
        // assertion below shows the choice follows the ref's arena: one name yields classes from
        // two packages.
        FleetApiClassesDeserializer(service.registry).registerDeserializers()
        registerArenaTombstones(service.registry)
        ApiClassesDeserializer(service.registry).registerJvmSpecific()
        for (name in listOf("RunningWorkspacesInRepositoryInitialRecord", "RunningWorkspacesInRepositoryUpdate")) {
            val fleet = service.registry.deserialize(jsonElement(json("""{"branch": "b", "workspaceRef": "fleet.workspaces:1"}""")), name, context)
            val rd = service.registry.deserialize(jsonElement(json("""{"branch": "b", "workspaceRef": "rd.workspaces:1"}""")), name, context)
            // fleet.workspaces refs give the circlet.fleet.api class, and rd.workspaces refs give
            // the circlet.rd.api class.
            assertEquals("circlet.fleet.api" to "circlet.rd.api", fleet!!.javaClass.packageName to rd!!.javaClass.packageName, name)
        }
    }
}
