import circlet.client.api.registerClientArenas
import circlet.platform.api.Arena
import circlet.platform.api.KDateTime
import circlet.platform.api.selectorOf
import circlet.platform.client.ApiService
import circlet.platform.client.CallContext
import circlet.rd.api.IdeNames
import circlet.rd.api.IdeType
import circlet.rd.api.RdHealth
import circlet.rd.api.RdWorkspaceArena
import circlet.rd.api.RdWorkspaceDevContainerImage
import circlet.rd.api.RdWorkspaceResources
import circlet.rd.api.RdWorkspaceState
import circlet.rd.api.RdWorkspaceVcsData
import circlet.rd.api.RdWsHealthArena
import circlet.rd.api.Rd_Workspace
import circlet.rd.api.UserDevEnvPlainParameterRecord
import circlet.rd.api.UserDevEnvPlainParametersArena
import circlet.rd.api.UserDevEnvSecretParameterRecord
import circlet.rd.api.UserDevEnvSecretParametersArena
import circlet.rd.api.WorkspaceIdeVersionDetails
import circlet.rd.api.impl.jsonify_Rd_Workspace
import circlet.rd.api.impl.parse_Ref_Rd_Workspace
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
import runtime.json.jsonObjectNode
import standin.StandInServer

class RdArenasTest {
    private val server = StandInServer()
    private val service = ApiService(server).also {
        registerClientArenas(it.registry)
        registerArenas(it.registry.arenasRegistry)
    }
    private val context = CallContext(service)

    @Test
    fun `a ref that no reply carried resolves to its arena's tombstone, keeping id and arenaId`() {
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
    fun `a ref that the reply carried resolves to the parsed record`() {
        val ide = IdeType("ide", "IDE", IdeNames("Full", "Short", "Product", "installer", false), "IC", "icon")
        val workspace = Rd_Workspace("1", false, ide, "ws", RdWorkspaceState.Running, null,
            context.createRefFromSelector("projects:p1"), 3, "ext-1",
            RdWorkspaceVcsData(listOf("repo"), 12, "repo", "main", "abc", true), "a workspace",
            RdWorkspaceResources(4000, 8192, 50), context.createRefFromSelector("profiles:u1"), "owner",
            KDateTime("2026-01-01T00:00:00Z"), KDateTime("2026-01-02T00:00:00Z"), "task-1",
            context.createRefFromSelector("chats:c1"), context.createRefFromSelector("rd.workspaces.health:h1"), null,
            WorkspaceIdeVersionDetails("241.1", "2024.1", null), null, "dc-1", null, null,
            RdWorkspaceDevContainerImage.Custom("image:1"), null, "eu", null, RdWorkspaceArena.arenaId, "Owner")
        val selector = selectorOf(RdWorkspaceArena.arenaId, "1")
        server.records[selector] = jsonObjectNode { jsonify_Rd_Workspace(workspace, this, service.registry) }.node
        server.answer("RdWorkspaceService", "getById") { selector }

        val ref = runBlocking {
            service.makeCallNotNull("RdWorkspaceService", "getById", jsonObjectNode { put("id", "1") }, true) { json, ctx ->
                parse_Ref_Rd_Workspace(json, ctx)
            }
        }
        assertEquals(workspace, ref.resolve())
    }

    @Test
    fun `the rd deserializer parses each registered type by its class name`() {
        ApiClassesDeserializer(service.registry).registerJvmSpecific()
        val records = listOf(RdWorkspaceArena, RdDevConfigurationArena, RdWarmupExecArena, RdRepoConnectionArena, RdWsHealthArena,
            UserDevEnvPlainParametersArena, UserDevEnvSecretParametersArena).associate { arena ->
            val record = context.createRefFromSelector<Any>(selectorOf(arena.arenaId, "7")).resolve()
            record::class.simpleName!! to record
        }
        fun written(value: Any) = jsonObjectNode {
            when (value) {
                is Rd_Workspace -> jsonify_Rd_Workspace(value, this, service.registry)
                is RdDevConfiguration -> jsonify_RdDevConfiguration(value, this, service.registry)
                is Rd_WarmupExec -> jsonify_Rd_WarmupExec(value, this, service.registry)
                is RdRepoConnection -> jsonify_RdRepoConnection(value, this, service.registry)
                is RdHealth -> jsonify_RdHealth(value, this, service.registry)
                is UserDevEnvPlainParameterRecord -> jsonify_UserDevEnvPlainParameterRecord(value, this, service.registry)
                is UserDevEnvSecretParameterRecord -> jsonify_UserDevEnvSecretParameterRecord(value, this, service.registry)
            }
        }.node
        for ((name, record) in records) {
            assertEquals(written(record), written(service.registry.deserialize(jsonElement(written(record)), name, context)!!), name)
        }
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
        assertEquals(35, records.size + others.size)
        for ((name, sample) in others) {
            val parsed = service.registry.deserialize(jsonElement(json(sample)), name, context)!!
            assertTrue(generateSequence<Class<*>>(parsed.javaClass) { it.superclass }.any { it.simpleName == name }, name)
        }
        val unknown = assertThrows<IllegalArgumentException> {
            runBlocking { ApiClassesDeserializerRegisterJvmSpecificClosure()(jsonElement(json("{}")), "rd_workspace", context) }
        }
        assertEquals("type rd_workspace is not registered", unknown.message)
    }

    @Test
    fun `with both halves registered, a shared name gives the class whose refs' arena the value names`() {
        FleetApiClassesDeserializer(service.registry).registerDeserializers()
        registerArenaTombstones(service.registry)
        ApiClassesDeserializer(service.registry).registerJvmSpecific()
        for (name in listOf("RunningWorkspacesInRepositoryInitialRecord", "RunningWorkspacesInRepositoryUpdate")) {
            val fleet = service.registry.deserialize(jsonElement(json("""{"branch": "b", "workspaceRef": "fleet.workspaces:1"}""")), name, context)
            val rd = service.registry.deserialize(jsonElement(json("""{"branch": "b", "workspaceRef": "rd.workspaces:1"}""")), name, context)
            assertEquals("circlet.fleet.api" to "circlet.rd.api", fleet!!.javaClass.packageName to rd!!.javaClass.packageName, name)
        }
    }
}
