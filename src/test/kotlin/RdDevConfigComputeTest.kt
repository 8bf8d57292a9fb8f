/*
 * Checks the client stubs for the dev-configuration, instance-type, repo-connection and
 * compute-connection services against a scripted server. Each test registers replies per service
 * and method with server.answer, makes a call, then compares sent, the payload the latest call
 * carried, with the JSON it expects, and checks how the reply is parsed. The config and repo
 * helpers put records into server.records, so a reply can carry just a selector that resolve() on
 * the returned ref then looks up. Compute-connection calls need
 * ComputeConnectionsService.Flags.Initial, which the init block turns on; the flag test clears it
 * again and expects every listed call to be refused before any request leaves.
 */
import circlet.client.api.ProjectIdentifier
import circlet.client.api.code.FetchCredentials
import circlet.client.api.compute.CpuAmount
import circlet.client.api.compute.MemoryAmount
import circlet.platform.client.FeatureFlagDisabledException
import circlet.rd.api.compute.connections.ComputeConnectionIdentifier
import circlet.rd.api.compute.connections.ComputeConnectionsService
import circlet.rd.api.compute.connections.CreateComputeConnectionRequest
import circlet.rd.api.compute.connections.GetComputeConnectionRequest
import circlet.rd.api.compute.connections.UpdateComputeConnectionRequest
import circlet.rd.api.devconfig.ConfigVisibility
import circlet.rd.api.impl.computeConnectionsService
import circlet.rd.api.impl.rdDevConfigurationsService
import circlet.rd.api.impl.rdInstanceTypesService
import circlet.rd.api.impl.rdRepoConnectionsService
import circlet.rd.api.spaceport.DevConfigurationParticipantDTOIn
import circlet.rd.api.spaceport.InstanceTypeFrozenFilter
import circlet.rd.api.spaceport.RdCreateDevConfiguration
import circlet.rd.api.spaceport.RdInstanceTypeIdentifier
import circlet.rd.api.spaceport.RdRepoConnectionInfo
import circlet.rd.api.spaceport.RdUpdateDevConfiguration
import circlet.rd.api.spaceport.RdUpdateRepoConnection
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import runtime.batch.BatchInfo

class RdDevConfigComputeTest : StandIn() {
    /**
     * JUnit creates a new instance for each test method, so these clients and the init block are
     * set up afresh for every test and all share this instance's server.
     */
    private val configs = service.rdDevConfigurationsService()
    private val types = service.rdInstanceTypesService()
    private val repos = service.rdRepoConnectionsService()
    private val compute = service.computeConnectionsService()
    /**
     * The K8s identifier reused by the compute tests. Its JSON form depends on the call: inside a
     * request it carries className K8s, while the token, operator template and connection test
     * calls send a bare {"id": "k1"}.
     */
    private val k8s = ComputeConnectionIdentifier.K8s("k1")

    init {
        // Enabled for every test in this class; without it each compute call below would throw
        // FeatureFlagDisabledException instead of reaching the server.
        server.enable(ComputeConnectionsService.Flags.Initial)
    }

    /**
     * Stores a dev configuration under its selector and returns that selector, so an answer can
     * reply with the selector alone. For example, config("1") stores "rd.devconfigurations:1" with
     * the record named dc1.
     */
    private fun config(id: String) = "rd.devconfigurations:$id".also {
        server.records[it] = json(devConfigurationJson(id))
    }

    /**
     * Same as config for repo connections; repo("2") stores the record named rc2.
     */
    private fun repo(id: String) = "rd.repoconnections:$id".also {
        server.records[it] = json(repoConnectionJson(id))
    }

    /**
     * Instance type JSON shared by the find, getCompatibleInstanceTypes and getInstanceTypes
     * replies; the 2000, 4096 and 10240 here are the numbers those tests read back.
     */
    private val instanceType = """{"id": "t1", "name": "small", "cpu": {"milliCpus": 2000}, "memory": {"megabytes": 4096},
        "volume": {"megabytes": 10240}}"""
    /**
     * Connection JSON with frozen true, which the details test expects to come through on the
     * parsed connection.
     */
    private val connection = """{"identifier": {"className": "K8s", "id": "k1"}, "name": "cluster", "frozen": true}"""

    @Test
    fun `availableConfigurations leaves out null filters and parses a batch of refs`() = runBlocking {
        // The reply has no totalCount, which is why batch.totalCount is expected to be null below.
        server.answer("RdDevConfigurationsService", "availableConfigurations") { mapOf("next" to "2", "data" to listOf(config("1"), config("2"))) }
        // The offset, project and compute connection id are null and get no keys in the expected
        // payload, so batchInfo holds only batchSize 5.
        val batch = configs.availableConfigurations(BatchInfo(null, 5), null, ConfigVisibility.Project, null, InstanceTypeFrozenFilter.All)
        assertEquals(json("""{"batchInfo": {"batchSize": 5}, "owner": "Project", "instanceTypeFrozenFilter": "All"}"""), sent)
        // Each recorded call keeps the service name and a version string, and this pins the
        // version sent for RdDevConfigurationsService.
        assertEquals("RdDevConfigurationsService" to "4006491bd6131cbc6aec016f8a250fa9422e9a6b", server.calls.last().let { it.service to it.version })
        assertEquals(listOf("dc1", "dc2"), batch.data.map { it.resolve().name })
        assertEquals("2" to null, batch.next to batch.totalCount)
        // With every filter set, the project goes out tagged with className Key, and the offset
        // "0" appears inside batchInfo.
        configs.availableConfigurations(BatchInfo("0", 5), ProjectIdentifier.Key("PRJ"), ConfigVisibility.Personal, "c1", InstanceTypeFrozenFilter.Frozen)
        assertEquals(json("""{"batchInfo": {"batchSize": 5, "offset": "0"}, "project": {"className": "Key", "key": "PRJ"},
            "owner": "Personal", "computeConnectionId": "c1", "instanceTypeFrozenFilter": "Frozen"}"""), sent)
    }

    @Test
    fun `create, get and getByRepoConnectionId give refs to the carried records`() = runBlocking {
        // create replies with the selector of record 1, and the ref must resolve to that stored
        // record, whose instance type id is small.
        server.answer("RdDevConfigurationsService", "create") { config("1") }
        // get echoes the requested configurationId, so get("2") resolves to the record named dc2.
        server.answer("RdDevConfigurationsService", "get") { config(it.payload["configurationId"].asText()) }
        server.answer("RdDevConfigurationsService", "getByRepoConnectionId") { listOf(config("3"), config("4")) }
        // The positional arguments map in order to projectId, name, repositories, devfilePath,
        // ideTypeId, instanceTypeId and visibility, all wrapped under a configuration key.
        val created = configs.create(RdCreateDevConfiguration("p1", "dc", listOf("r"), "d", "ic", "small", ConfigVisibility.Personal))
        assertEquals(json("""{"configuration": {"projectId": "p1", "name": "dc", "repositories": ["r"], "devfilePath": "d",
            "ideTypeId": "ic", "instanceTypeId": "small", "visibility": "Personal"}}"""), sent)
        assertEquals("small", created.resolve().instanceType.id)
        assertEquals("dc2", configs.get("2").resolve().name)
        // getByRepoConnectionId yields a list of refs in reply order, and its payload holds only
        // repoConnectionId.
        assertEquals(listOf("dc3", "dc4"), configs.getByRepoConnectionId("rc1").map { it.resolve().name })
        assertEquals(json("""{"repoConnectionId": "rc1"}"""), sent)
    }

    @Test
    fun `get fails when the server returns no configuration`() {
        server.answer("RdDevConfigurationsService", "get") { null }
        // A null reply to get must surface as IllegalStateException rather than as a null ref.
        // runBlocking sits inside the lambda because this test is not itself a coroutine.
        assertThrows<IllegalStateException> { runBlocking { configs.get("9") } }
    }

    @Test
    fun `update sends only the changed fields, and delete the id`() = runBlocking {
        // The result of update is never checked, so any reply will do here.
        server.answer("RdDevConfigurationsService", "update") { "ignored" }
        server.answer("RdDevConfigurationsService", "delete") { null }
        // Only the first and last options, name and instanceTypeId, are non-null, so only those
        // two appear in the update object next to configurationId.
        configs.update("1", RdUpdateDevConfiguration("new", null, null, null, "large"))
        assertEquals(json("""{"configurationId": "1", "update": {"name": "new", "instanceTypeId": "large"}}"""), sent)
        configs.delete("1")
        assertEquals(json("""{"configurationId": "1"}"""), sent)
    }

    @Test
    fun `participantAccessInfo sends each participant and parses their access`() = runBlocking {
        // Builds one reply entry per participant that was sent and grants access only to u1, so
        // the parsed list must keep the request's order.
        server.answer("RdDevConfigurationsService", "participantAccessInfo") { call ->
            call.payload["participants"].map { mapOf("profileId" to it["profileId"].asText(), "hasAccess" to (it["profileId"].asText() == "u1")) }
        }
        val access = configs.participantAccessInfo("p1", listOf(DevConfigurationParticipantDTOIn("u1"), DevConfigurationParticipantDTOIn("u2")))
        assertEquals("p1", sent["projectId"].asText())
        assertEquals(listOf("u1" to true, "u2" to false), access.map { it.profileId to it.hasAccess })
    }

    @Test
    fun `createInstanceType sends the amounts, leaves out null options and returns the new id`() = runBlocking {
        server.answer("RdInstanceTypesService", "createInstanceType") { "t9" }
        // The amounts go out as nested objects, with cpu in milliCpus and memory and volume in
        // megabytes. The two trailing nulls get no keys, and the plain string reply "t9" is the
        // returned id.
        val id = types.createInstanceType("small", CpuAmount(2000), MemoryAmount(4096), MemoryAmount(10240), "ssd", null, null)
        assertEquals("t9", id)
        assertEquals(json("""{"name": "small", "cpu": {"milliCpus": 2000}, "memory": {"megabytes": 4096}, "volume": {"megabytes": 10240},
            "storageClass": "ssd"}"""), sent)
    }

    @Test
    fun `editInstanceType sends only the given fields, and deleteInstanceType the id`() = runBlocking {
        server.answer("RdInstanceTypesService", "editInstanceType") { null }
        server.answer("RdInstanceTypesService", "deleteInstanceType") { null }
        // Only the memory option is given, so the payload carries just id and memory.
        types.editInstanceType("t1", null, null, MemoryAmount(8192))
        assertEquals(json("""{"id": "t1", "memory": {"megabytes": 8192}}"""), sent)
        types.deleteInstanceType("t1")
        assertEquals(json("""{"id": "t1"}"""), sent)
    }

    @Test
    fun `find parses the details, or gives null when there are none`() = runBlocking {
        // Only identifier id t1 gets details. Any other id gets a null reply, which find must turn
        // into null rather than an error.
        server.answer("RdInstanceTypesService", "find") { call ->
            if (call.payload["identifier"]["id"].asText() == "t1") json("""{"instanceType": $instanceType, "storageClass": "ssd"}""") else null
        }
        val details = types.find(RdInstanceTypeIdentifier("t1"))!!
        assertEquals(Triple(2000, 4096, "ssd"), Triple(details.instanceType.cpu.milliCpus, details.instanceType.memory.megabytes, details.storageClass))
        assertNull(types.find(RdInstanceTypeIdentifier("t2")))
    }

    @Test
    fun `getCompatibleInstanceTypes and getComputeConnections parse their lists`() = runBlocking {
        // The reply is a bare JSON array holding one instance type, and its volume of 10240
        // megabytes is read back below.
        server.answer("RdInstanceTypesService", "getCompatibleInstanceTypes") { json("[$instanceType]") }
        server.answer("RdInstanceTypesService", "getComputeConnections") { listOf(mapOf("id" to "c1", "name" to "cluster")) }
        assertEquals(listOf(10240), types.getCompatibleInstanceTypes(RdInstanceTypeIdentifier("t1")).map { it.volume.megabytes })
        // This instance type identifier goes out without className, unlike the tagged compute
        // connection identifiers.
        assertEquals(json("""{"identifier": {"id": "t1"}}"""), sent)
        assertEquals(listOf("c1" to "cluster"), types.getComputeConnections().map { it.id to it.name })
    }

    @Test
    fun `getInstanceTypes sends the filters that are given and parses the batch`() = runBlocking {
        server.answer("RdInstanceTypesService", "getInstanceTypes") { json("""{"next": "1", "totalCount": 1, "data": [$instanceType]}""") }
        // The first filter is null and left out, and the second goes out as computeConnectionId.
        val batch = types.getInstanceTypes(BatchInfo(null, 10), null, "c1")
        assertEquals(json("""{"batchInfo": {"batchSize": 10}, "computeConnectionId": "c1"}"""), sent)
        assertEquals(listOf("small"), batch.data.map { it.name })
    }

    @Test
    fun `repo connections are created and updated as refs to the carried records, and removed`() = runBlocking {
        server.answer("RdRepoConnectionsService", "create") { repo("1") }
        // update echoes the connectionId it receives, so updating connection 2 resolves to the
        // record named rc2.
        server.answer("RdRepoConnectionsService", "update") { repo(it.payload["updateConnection"]["connectionId"].asText()) }
        server.answer("RdRepoConnectionsService", "remove") { null }
        // fetchCredentials goes out as the enum name Ssh, and the null last argument is left out.
        val created = repos.create(RdRepoConnectionInfo("rc", "u", "main", FetchCredentials.Ssh, null))
        assertEquals(json("""{"createConnection": {"name": "rc", "url": "u", "defaultBranch": "main", "fetchCredentials": "Ssh"}}"""), sent)
        assertEquals(FetchCredentials.Ssh, created.resolve().fetchCredentials)
        // Only the third field, defaultBranch, is set, so the update payload holds just
        // connectionId and defaultBranch.
        assertEquals("rc2", repos.update(RdUpdateRepoConnection("2", null, null, "dev", null, null)).resolve().name)
        assertEquals(json("""{"updateConnection": {"connectionId": "2", "defaultBranch": "dev"}}"""), sent)
        // The boolean goes out as force at the top level of the payload.
        repos.remove("2", true)
        assertEquals(json("""{"connectionId": "2", "force": true}"""), sent)
    }

    @Test
    fun `every compute connection call fails while Flags_Initial is off, before reaching the server`() {
        // Clearing the flags undoes the init block, so each call below should be refused on the
        // client side.
        server.flags.clear()
        // One lambda for each of the ten compute-connection methods, each given minimal arguments,
        // since only the flag check is under test.
        val calls = listOf<suspend () -> Any?>(
            { compute.createComputeConnection(CreateComputeConnectionRequest("c", null)) }, { compute.createK8sConnectionToken(k8s) },
            { compute.deleteComputeConnection(k8s) }, { compute.getComputeConnection(GetComputeConnectionRequest(k8s)) },
            { compute.getComputeConnections(BatchInfo(null, 1), null) }, { compute.getDefaultK8sPodTemplate() },
            { compute.getK8sConnectionOperatorDeploymentTemplate(k8s) }, { compute.testK8sConnection(k8s) },
            { compute.toggleConnectionFreeze(k8s, true) }, { compute.updateComputeConnection(UpdateComputeConnectionRequest(k8s, "n", null)) })
        // Each lambda gets its own runBlocking because assertThrows takes a plain, non-suspending
        // block.
        calls.forEach { call -> assertThrows<FeatureFlagDisabledException> { runBlocking { call() } } }
        // An empty call log shows that the flag check runs before any request is sent.
        assertTrue(server.calls.isEmpty())
    }

    @Test
    fun `compute connections are created, read, updated, frozen and deleted`() = runBlocking {
        // The tagged identifier in the reply must parse into a value equal to k8s.
        server.answer("ComputeConnectionsService", "createComputeConnection") { json("""{"className": "K8s", "id": "k1"}""") }
        server.answer("ComputeConnectionsService", "getComputeConnection") { json("""{"connection": $connection, "podTemplate": "pod"}""") }
        // These three methods return nothing useful, so a null reply is enough.
        listOf("updateComputeConnection", "toggleConnectionFreeze", "deleteComputeConnection").forEach { server.answer("ComputeConnectionsService", it) { null } }
        // createComputeConnection, getComputeConnection and updateComputeConnection wrap their
        // arguments under a request key.
        assertEquals(k8s, compute.createComputeConnection(CreateComputeConnectionRequest("cluster", "pod")))
        assertEquals(json("""{"request": {"name": "cluster", "podTemplate": "pod"}}"""), sent)
        val details = compute.getComputeConnection(GetComputeConnectionRequest(k8s))
        assertEquals(json("""{"request": {"identifier": {"className": "K8s", "id": "k1"}}}"""), sent)
        assertEquals(Triple(k8s, true, "pod"), Triple(details.connection.identifier, details.connection.frozen, details.podTemplate))
        // The null third argument is left out of the request.
        compute.updateComputeConnection(UpdateComputeConnectionRequest(k8s, "renamed", null))
        assertEquals(json("""{"request": {"identifier": {"className": "K8s", "id": "k1"}, "name": "renamed"}}"""), sent)
        // toggleConnectionFreeze is not request-wrapped: identifier and freeze go out at the top
        // level.
        compute.toggleConnectionFreeze(k8s, false)
        assertEquals(json("""{"identifier": {"className": "K8s", "id": "k1"}, "freeze": false}"""), sent)
        compute.deleteComputeConnection(k8s)
        assertEquals(json("""{"identifier": {"className": "K8s", "id": "k1"}}"""), sent)
    }

    @Test
    fun `getComputeConnections sends the text only when given and parses the batch`() = runBlocking {
        server.answer("ComputeConnectionsService", "getComputeConnections") { json("""{"next": "1", "data": [$connection]}""") }
        // A null text filter gets no key, so the payload holds only batchInfo.
        assertEquals(listOf("cluster"), compute.getComputeConnections(BatchInfo(null, 3), null).data.map { it.name })
        assertEquals(json("""{"batchInfo": {"batchSize": 3}}"""), sent)
        compute.getComputeConnections(BatchInfo(null, 3), "clu")
        assertEquals("clu", sent["text"].asText())
    }

    @Test
    fun `K8s token, operator template and connection test send the K8s identifier as it is given`() = runBlocking {
        server.answer("ComputeConnectionsService", "createK8sConnectionToken") { mapOf("token" to "secret") }
        server.answer("ComputeConnectionsService", "getK8sConnectionOperatorDeploymentTemplate") { mapOf("template" to "yaml") }
        server.answer("ComputeConnectionsService", "testK8sConnection") { listOf(mapOf("name" to "api", "success" to false, "message" to "down")) }
        assertEquals("secret", compute.createK8sConnectionToken(k8s).token)
        // Unlike the request-wrapped calls, the K8s-specific calls send the identifier as a bare
        // id without className.
        assertEquals(json("""{"identifier": {"id": "k1"}}"""), sent)
        assertEquals("yaml", compute.getK8sConnectionOperatorDeploymentTemplate(k8s).template)
        assertEquals(json("""{"identifier": {"id": "k1"}}"""), sent)
        // testK8sConnection accepts null, and then the payload is an empty object.
        val checks = compute.testK8sConnection(null)
        assertEquals(json("{}"), sent)
        assertEquals(listOf(Triple("api", false, "down")), checks.map { Triple(it.name, it.success, it.message) })
        compute.testK8sConnection(k8s)
        assertEquals(json("""{"identifier": {"id": "k1"}}"""), sent)
    }

    @Test
    fun `getDefaultK8sPodTemplate gives the template, and fails on a null reply`() = runBlocking {
        server.answer("ComputeConnectionsService", "getDefaultK8sPodTemplate") { "kind: Pod" }
        assertEquals("kind: Pod", compute.getDefaultK8sPodTemplate())
        // Registering a second answer for the same method replaces the first, so the next call
        // sees a null reply.
        server.answer("ComputeConnectionsService", "getDefaultK8sPodTemplate") { null }
        assertThrows<IllegalStateException> { runBlocking { compute.getDefaultK8sPodTemplate() } }
        // JUnit test methods must return void. Ending with Unit keeps runBlocking from returning
        // the caught exception as the method's result.
        Unit
    }
}
