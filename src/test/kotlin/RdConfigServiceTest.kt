/*
 * Tests the rd configuration and project settings clients against the inherited server. Each
 * call's payload is checked through sent and each reply through the values the client returns.
 * Calls guarded by RdConfigService.Flags reach the server only after server.enable. With the flag
 * off, the client throws before sending anything. A null reply to a method with a non-null result
 * throws IllegalStateException.
 */
import circlet.client.api.ProjectIdentifier
import circlet.platform.client.FeatureFlagDisabledException
import circlet.rd.api.BasicFeedAuth
import circlet.rd.api.BearerFeedAuth
import circlet.rd.api.DevenvCleanupConfig
import circlet.rd.api.IdeFeed
import circlet.rd.api.IdeVersionSortOrder
import circlet.rd.api.RdCleanupConfig
import circlet.rd.api.RdConfigService
import circlet.rd.api.RdProjectSettings
import circlet.rd.api.RdProjectSettingsUpdate
import circlet.rd.api.RdWorkspaceResources
import circlet.rd.api.UpsertIdeFeed
import circlet.rd.api.WarmupCleanupConfig
import circlet.rd.api.ide.versions.IdeVersionDetails
import circlet.rd.api.ide.versions.IdeVersionQuality
import circlet.rd.api.ide.versions.PreferredIdeVersion
import circlet.rd.api.ide.versions.VerifiedPreferredIdeVersion
import circlet.rd.api.impl.rdConfigService
import circlet.rd.api.impl.rdProjectSettingsService
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import libraries.coroutines.extra.LifetimeSource
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import runtime.batch.BatchInfo

class RdConfigServiceTest : StandIn() {
    private val config = service.rdConfigService()

    /**
     * Builds an IDE type node in which only id and name vary. The names block is fixed, so
     * names.fullName is always f.
     */
    private fun ideType(id: String) = json("""{"id": "$id", "name": "N$id", "productCode": "P", "icon": "i",
        "names": {"fullName": "f", "shortName": "s", "productName": "p", "installerName": "n", "eap": false}}""")

    /**
     * One version sample, used both as a handler reply and, field for field, as the expected
     * IdeVersionDetails.
     */
    private val version = """{"buildNumber": "241.1", "versionName": "2024.1", "quality": "release"}"""

    @Test
    fun `ide types and instance types, once and as a flux until the lifetime ends`() = runBlocking {
        server.answer("RdConfigService", "getIdeTypes") { listOf(ideType("1")) }
        assertEquals("f", config.getIdeTypes().single().names.fullName)
        server.answer("RdConfigService", "getInstanceTypes") {
            // resources parses into RdWorkspaceResources, compared positionally as milliCpus 2000,
            // memoryMb 4096 and volumeGb 20.
            listOf(mapOf("id" to "s", "name" to "Small", "resources" to mapOf("milliCpus" to 2000, "memoryMb" to 4096, "volumeGb" to 20)))
        }
        assertEquals(RdWorkspaceResources(2000, 4096, 20), config.getInstanceTypes().single().resources)

        val lifetime = LifetimeSource()
        server.answer("RdConfigService", "getIdeTypesFlux") { listOf(ideType("1")) }
        val types = config.getIdeTypesFlux(lifetime)
        assertEquals(listOf("1"), types.initial.map { it.id })
        // A pushed update is a whole list, so the channel yields both ids, not just the new one.
        server.push(flux, listOf(ideType("1"), ideType("2")))
        assertEquals(listOf("1", "2"), withTimeout(5000) { types.channel.receive() }.map { it.id })
        lifetime.terminate()
        // The loop ends only when terminate closes the channel, and withTimeout turns a channel
        // left open into a failure.
        withTimeout(5000) { for (update in types.channel) Unit }
        assertTrue(types.channel.isClosedForReceive)
    }

    @Test
    fun `ide versions - qualities, a filtered batch, the latest build, the preferred version`() = runBlocking {
        server.answer("RdConfigService", "availableVersionQualities") { listOf(mapOf("id" to "eap", "name" to "EAP")) }
        // The qualities reply is a list of id and name pairs, and the argument is sent under
        // ideTypeId.
        assertEquals(listOf(IdeVersionQuality("eap", "EAP")), config.availableVersionQualities("ij"))
        assertEquals(json("""{"ideTypeId": "ij"}"""), sent)

        server.answer("RdConfigService", "fetchIdeVersions") { json("""{"next": "2", "totalCount": 5, "data": [$version]}""") }
        // With every filter null and no offset, the payload holds only batchInfo with batchSize.
        // Null arguments and null BatchInfo fields are both left out.
        val batch = config.fetchIdeVersions(null, null, null, null, BatchInfo(null, 10))
        assertEquals(json("""{"batchInfo": {"batchSize": 10}}"""), sent)
        assertEquals(listOf(IdeVersionDetails("241.1", "2024.1", "release")), batch.data)
        assertEquals("2" to 5, batch.next to batch.totalCount)
        // With every filter set, each one appears under its parameter name, and the sort order
        // enum is written by its name.
        config.fetchIdeVersions("2024", "ij", true, IdeVersionSortOrder.Descending, BatchInfo("2", 10))
        assertEquals(json("""{"batchInfo": {"batchSize": 10, "offset": "2"}, "versionFilter": "2024", "ideTypeId": "ij",
            "onlyLastOfVersionAndQuality": true, "sortOrder": "Descending"}"""), sent)

        // The handler replies only when ideTypeId is ij. Otherwise takeIf gives null, which
        // findLatestBuild returns as null.
        server.answer("RdConfigService", "findLatestBuild") { call -> json(version).takeIf { call.payload["ideTypeId"].asText() == "ij" } }
        assertEquals("241.1", config.findLatestBuild("ij", PreferredIdeVersion(null, "release"))!!.buildNumber)
        // PreferredIdeVersion(null, "release") is sent with only quality, because the null
        // buildNumber is omitted.
        assertEquals(json("""{"ideTypeId": "ij", "preferredVersion": {"quality": "release"}}"""), sent)
        assertNull(config.findLatestBuild("none", PreferredIdeVersion("1", null)))

        server.answer("RdConfigService", "getPreferredIdeVersion") { json("""{"preferredVersion": {"buildNumber": "241.1"}, "verified": true}""") }
        // The reply has no quality, so that field parses as null in PreferredIdeVersion.
        assertEquals(VerifiedPreferredIdeVersion(PreferredIdeVersion("241.1", null), true), config.getPreferredIdeVersion("ij"))
        server.answer("RdConfigService", "setPreferredIdeVersion") { null }
        config.setPreferredIdeVersion("ij", PreferredIdeVersion("241.1", "release"))
        assertEquals(json("""{"ideTypeId": "ij", "preferredVersion": {"buildNumber": "241.1", "quality": "release"}}"""), sent)
    }

    @Test
    fun `ide feeds are listed, created, updated, tested, deleted and switched`() = runBlocking {
        server.answer("RdConfigService", "listIdeFeeds") { listOf(mapOf("name" to "f", "url" to "https://f", "enabled" to true)) }
        assertEquals(listOf(IdeFeed("f", "https://f", true)), config.listIdeFeeds())
        // All five write methods reply null, since they return nothing.
        for (method in listOf("createIdeFeed", "updateIdeFeed", "testIdeFeed", "deleteIdeFeed", "setFeedEnabled")) server.answer("RdConfigService", method) { null }
        config.createIdeFeed(UpsertIdeFeed("f", "https://f", BasicFeedAuth("u", "p")))
        // The sealed auth is written inline with className BasicFeedAuth next to its fields.
        assertEquals(json("""{"ideFeed": {"name": "f", "url": "https://f", "auth": {"className": "BasicFeedAuth", "username": "u", "password": "p"}}}"""), sent)
        config.updateIdeFeed(UpsertIdeFeed("f", "https://g", BearerFeedAuth("t")))
        assertEquals(json("""{"ideFeed": {"name": "f", "url": "https://g", "auth": {"className": "BearerFeedAuth", "token": "t"}}}"""), sent)
        config.testIdeFeed(UpsertIdeFeed("f", "https://g", null))
        // A null auth is left out of ideFeed entirely.
        assertEquals("testIdeFeed" to json("""{"ideFeed": {"name": "f", "url": "https://g"}}"""), server.calls.last().method to sent)
        config.setFeedEnabled("f", false)
        assertEquals(json("""{"ideFeedName": "f", "enabled": false}"""), sent)
        config.deleteIdeFeed("f")
        assertEquals("deleteIdeFeed" to json("""{"ideFeedName": "f"}"""), server.calls.last().method to sent)
    }

    @Test
    fun `hot pool behind its flag, and the jump server`() = runBlocking {
        // HotPool is enabled so that isHotPoolAvailable reaches the server. Without it the call
        // throws, as the flags test shows.
        server.enable(RdConfigService.Flags.HotPool)
        server.answer("RdConfigService", "isHotPoolAvailable") { true }
        // isJumpServerAvailable succeeds here with no flag enabled for it.
        server.answer("RdConfigService", "isJumpServerAvailable") { false }
        assertTrue(config.isHotPoolAvailable())
        assertFalse(config.isJumpServerAvailable())
    }

    @Test
    fun `cleanup config is read and updated behind EditableDataCleanup`() = runBlocking {
        // EditableDataCleanup guards both getCleanupConfig and updateCleanupConfig.
        server.enable(RdConfigService.Flags.EditableDataCleanup)
        server.answer("RdConfigService", "getCleanupConfig") {
            json("""{"devenvCleanup": {"enabled": true, "afterDays": 30}, "warmupCleanup": {"enabled": false, "afterDays": 7}}""")
        }
        assertEquals(RdCleanupConfig(DevenvCleanupConfig(true, 30), WarmupCleanupConfig(false, 7)), config.getCleanupConfig())
        server.answer("RdConfigService", "updateCleanupConfig") { null }
        // The two configs are separate arguments, sent under devenvCleanup and warmupCleanup.
        config.updateCleanupConfig(DevenvCleanupConfig(false, 10), WarmupCleanupConfig(true, 3))
        assertEquals(json("""{"devenvCleanup": {"enabled": false, "afterDays": 10}, "warmupCleanup": {"enabled": true, "afterDays": 3}}"""), sent)
    }

    @Test
    fun `project settings are read and updated`() = runBlocking {
        val settings = service.rdProjectSettingsService()
        server.answer("RdProjectSettingsService", "getProjectSettings") { mapOf("projectId" to "p1", "defaultInstanceTypeId" to "s") }
        // The sealed ProjectIdentifier is written with className Key and its key.
        assertEquals(RdProjectSettings("p1", "s"), settings.getProjectSettings(ProjectIdentifier.Key("PRJ")))
        assertEquals(json("""{"projectIdentifier": {"className": "Key", "key": "PRJ"}}"""), sent)
        server.answer("RdProjectSettingsService", "updateProjectSettings") { null }
        // A null defaultInstanceTypeId is omitted from the update payload.
        settings.updateProjectSettings(RdProjectSettingsUpdate("p1", null))
        assertEquals(json("""{"projectSettingsUpdate": {"projectId": "p1"}}"""), sent)
    }

    @Test
    fun `flags that are off stop the call before it is sent, and a null reply fails a non-null result`() = runBlocking<Unit> {
        // No flag is enabled on this server, so each flagged call throws
        // FeatureFlagDisabledException. runBlocking is nested because assertThrows takes a plain
        // block.
        assertThrows<FeatureFlagDisabledException> { runBlocking { config.isHotPoolAvailable() } }
        assertThrows<FeatureFlagDisabledException> { runBlocking { config.getCleanupConfig() } }
        assertThrows<FeatureFlagDisabledException> {
            runBlocking { config.updateCleanupConfig(DevenvCleanupConfig(true, 1), WarmupCleanupConfig(true, 1)) }
        }
        // server.calls is still empty, so the flag check rejected the three calls on the client
        // before any request was made.
        assertTrue(server.calls.isEmpty())
        server.answer("RdConfigService", "getPreferredIdeVersion") { null }
        server.answer("RdProjectSettingsService", "getProjectSettings") { null }
        // Both methods have non-null results, so each null reply throws IllegalStateException.
        assertThrows<IllegalStateException> { runBlocking { config.getPreferredIdeVersion("ij") } }
        assertThrows<IllegalStateException> { runBlocking { service.rdProjectSettingsService().getProjectSettings(ProjectIdentifier.Id("1")) } }
    }
}
