package circlet.rd.api.impl

import circlet.client.api.M2ChannelRecord
import circlet.client.api.PR_Project
import circlet.client.api.ProfileIdentifier
import circlet.client.api.ProjectIdentifier
import circlet.client.api.ProjectKey
import circlet.client.api.TD_MemberProfile
import circlet.client.api.TD_Membership
import circlet.client.api.TD_Role
import circlet.client.api.TD_Team
import circlet.client.api.code.FetchCredentials
import circlet.platform.api.CallContext
import circlet.platform.api.KDateTime
import circlet.platform.api.Ref
import circlet.platform.api.aDateTime
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import circlet.rd.api.IdeNames
import circlet.rd.api.IdeType
import circlet.rd.api.RdFromDevConfiguration
import circlet.rd.api.RdHealth
import circlet.rd.api.RdHealthState
import circlet.rd.api.RdWorkspaceDevContainerImage
import circlet.rd.api.RdWorkspaceResources
import circlet.rd.api.RdWorkspaceState
import circlet.rd.api.RdWorkspaceVcsData
import circlet.rd.api.Rd_Workspace
import circlet.rd.api.UserDevEnvPlainParameterRecord
import circlet.rd.api.UserDevEnvSecretParameterRecord
import circlet.rd.api.WorkspaceIdeVersionDetails
import circlet.rd.api.ide.versions.PreferredIdeVersion
import circlet.rd.api.spaceport.DevConfigurationInstanceType
import circlet.rd.api.spaceport.DevConfigurationWarmup
import circlet.rd.api.spaceport.RdDevConfiguration
import circlet.rd.api.spaceport.RdDevConfigurationIde
import circlet.rd.api.spaceport.RdDevContainer
import circlet.rd.api.spaceport.RdDevContainerImage
import circlet.rd.api.devconfig.ConfigVisibility
import circlet.rd.api.spaceport.RdRepoConnection
import circlet.rd.api.warmup.RdWarmupVcsData
import circlet.rd.api.warmup.Rd_WarmupExec
import circlet.rd.api.warmup.WarmupExecutionStatus
import circlet.rd.api.warmup.WarmupExecutionTrigger
import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.json.JsonBuilderContext
import runtime.json.JsonElement
import runtime.json.JsonValueBuilderContext
import runtime.json.asArray
import runtime.json.asObject
import runtime.json.asValue
import runtime.json.boolValue
import runtime.json.elements
import runtime.json.get
import runtime.json.intValue
import runtime.json.longValue
import runtime.json.stringValue

// The rd parsers and writers, in plain form: parse_X(json, context) and jsonify_X(value, builder,
// registry). Keys read through !! are required; keys read through ?. come back as null when absent.
// Refs travel as their selectors; enums as their constant names; sealed values carry "className".

fun parse_String(json: JsonElement, context: CallContext): String {
    return json.asValue().stringValue()
}

fun parse_Int(json: JsonElement, context: CallContext): Int {
    return json.asValue().intValue()
}

fun parse_Boolean(json: JsonElement, context: CallContext): Boolean {
    return json.asValue().boolValue()
}

fun parse_List_String(json: JsonElement, context: CallContext): List<String> {
    return json.asArray().elements().map { it.asValue().stringValue() }
}

fun parse_KDateTime(json: JsonElement, context: CallContext): KDateTime {
    return KDateTime(value = json.asObject().get("value")!!.asValue().stringValue())
}

fun jsonify_KDateTime(value: KDateTime, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("value", value.value)
}

fun jsonify_ProjectKey(value: ProjectKey, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("key", value.key)
}

fun jsonify_ProjectIdentifier(value: ProjectIdentifier, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("className", value::class.simpleName!!)
    when (value) {
        is ProjectIdentifier.Key -> __builder.put("key", value.key)
        is ProjectIdentifier.Id -> __builder.put("id", value.id)
    }
}

fun jsonify_ProfileIdentifier(value: ProfileIdentifier, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("className", value::class.simpleName!!)
    when (value) {
        is ProfileIdentifier.Id -> __builder.put("id", value.id)
        is ProfileIdentifier.Username -> __builder.put("username", value.username)
    }
}

fun jsonify_BatchInfo(value: BatchInfo, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("batchSize", value.batchSize)
    value.offset?.let { __builder.put("offset", it) }
}

fun parse_PR_Project(json: JsonElement, context: CallContext): PR_Project {
    return PR_Project(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        arenaId = json.asObject().get("arenaId")!!.asValue().stringValue()
    )
}

// The chat channel and member profile records are the same as the fleet half's.
fun parse_M2ChannelRecord(json: JsonElement, context: CallContext): M2ChannelRecord =
    circlet.fleet.api.impl.parse_M2ChannelRecord(json, context)

fun parse_TD_MemberProfile(json: JsonElement, context: CallContext): TD_MemberProfile =
    circlet.fleet.api.impl.parse_TD_MemberProfile(json, context)

fun parse_TD_Membership(json: JsonElement, context: CallContext): TD_Membership {
    return TD_Membership(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        arenaId = json.asObject().get("arenaId")!!.asValue().stringValue()
    )
}

fun parse_TD_Role(json: JsonElement, context: CallContext): TD_Role {
    return TD_Role(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        arenaId = json.asObject().get("arenaId")!!.asValue().stringValue()
    )
}

fun parse_TD_Team(json: JsonElement, context: CallContext): TD_Team {
    return TD_Team(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        arenaId = json.asObject().get("arenaId")!!.asValue().stringValue()
    )
}

fun parse_IdeNames(json: JsonElement, context: CallContext): IdeNames {
    return IdeNames(
        fullName = json.asObject().get("fullName")!!.asValue().stringValue(),
        shortName = json.asObject().get("shortName")!!.asValue().stringValue(),
        productName = json.asObject().get("productName")!!.asValue().stringValue(),
        installerName = json.asObject().get("installerName")!!.asValue().stringValue(),
        eap = json.asObject().get("eap")!!.asValue().boolValue()
    )
}

fun jsonify_IdeNames(value: IdeNames, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("eap", value.eap)
    __builder.put("fullName", value.fullName)
    __builder.put("installerName", value.installerName)
    __builder.put("productName", value.productName)
    __builder.put("shortName", value.shortName)
}

fun parse_IdeType(json: JsonElement, context: CallContext): IdeType {
    return IdeType(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        name = json.asObject().get("name")!!.asValue().stringValue(),
        names = parse_IdeNames(json.asObject().get("names")!!, context),
        productCode = json.asObject().get("productCode")!!.asValue().stringValue(),
        icon = json.asObject().get("icon")!!.asValue().stringValue()
    )
}

fun jsonify_IdeType(value: IdeType, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("icon", value.icon)
    __builder.put("id", value.id)
    __builder.put("name", value.name)
    __builder.putValue("names") { value { jsonify_IdeNames(value.names, this, __registry) } }
    __builder.put("productCode", value.productCode)
}

fun parse_PreferredIdeVersion(json: JsonElement, context: CallContext): PreferredIdeVersion {
    return PreferredIdeVersion(
        buildNumber = json.asObject().get("buildNumber")?.asValue()?.stringValue(),
        quality = json.asObject().get("quality")?.asValue()?.stringValue()
    )
}

fun jsonify_PreferredIdeVersion(value: PreferredIdeVersion, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    value.buildNumber?.let { __builder.put("buildNumber", it) }
    value.quality?.let { __builder.put("quality", it) }
}

fun parse_UserDevEnvPlainParameterRecord(json: JsonElement, context: CallContext): UserDevEnvPlainParameterRecord {
    return UserDevEnvPlainParameterRecord(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        key = json.asObject().get("key")!!.asValue().stringValue(),
        value = json.asObject().get("value")!!.asValue().stringValue(),
        ownerPrincipal = json.asObject().get("ownerPrincipal")!!.asValue().stringValue(),
        archived = json.asObject().get("archived")!!.asValue().boolValue(),
        arenaId = json.asObject().get("arenaId")!!.asValue().stringValue()
    )
}

fun jsonify_UserDevEnvPlainParameterRecord(value: UserDevEnvPlainParameterRecord, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("archived", value.archived)
    __builder.put("arenaId", value.arenaId)
    __builder.put("id", value.id)
    __builder.put("key", value.key)
    __builder.put("ownerPrincipal", value.ownerPrincipal)
    __builder.put("value", value.value)
}

fun parse_UserDevEnvSecretParameterRecord(json: JsonElement, context: CallContext): UserDevEnvSecretParameterRecord {
    return UserDevEnvSecretParameterRecord(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        key = json.asObject().get("key")!!.asValue().stringValue(),
        ownerPrincipal = json.asObject().get("ownerPrincipal")!!.asValue().stringValue(),
        archived = json.asObject().get("archived")!!.asValue().boolValue(),
        arenaId = json.asObject().get("arenaId")!!.asValue().stringValue()
    )
}

fun jsonify_UserDevEnvSecretParameterRecord(value: UserDevEnvSecretParameterRecord, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("archived", value.archived)
    __builder.put("arenaId", value.arenaId)
    __builder.put("id", value.id)
    __builder.put("key", value.key)
    __builder.put("ownerPrincipal", value.ownerPrincipal)
}

fun parse_RdDevContainerImage(json: JsonElement, context: CallContext): RdDevContainerImage {
    return when (json.asObject().get("className")!!.asValue().stringValue()) {
        "Default" -> RdDevContainerImage.Default
        else -> throw IllegalStateException("Class name is not found")
    }
}

fun jsonify_RdDevContainerImage(value: RdDevContainerImage, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("className", value::class.simpleName!!)
}

fun parse_RdDevContainer(json: JsonElement, context: CallContext): RdDevContainer {
    return RdDevContainer(
        image = parse_RdDevContainerImage(json.asObject().get("image")!!, context),
        dockerfilePath = json.asObject().get("dockerfilePath")?.asValue()?.stringValue()
    )
}

fun jsonify_RdDevContainer(value: RdDevContainer, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    value.dockerfilePath?.let { __builder.put("dockerfilePath", it) }
    __builder.putValue("image") { value { jsonify_RdDevContainerImage(value.image, this, __registry) } }
}

fun parse_RdDevConfigurationIde(json: JsonElement, context: CallContext): RdDevConfigurationIde {
    return RdDevConfigurationIde(
        ideType = parse_IdeType(json.asObject().get("ideType")!!, context),
        version = json.asObject().get("version")?.asValue()?.stringValue(),
        plugins = parse_List_String(json.asObject().get("plugins")!!, context)
    )
}

fun jsonify_RdDevConfigurationIde(value: RdDevConfigurationIde, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.putValue("ideType") { value { jsonify_IdeType(value.ideType, this, __registry) } }
    __builder.putArray("plugins") { value.plugins.forEach { push(it) } }
    value.version?.let { __builder.put("version", it) }
}

fun parse_DevConfigurationInstanceType(json: JsonElement, context: CallContext): DevConfigurationInstanceType {
    return DevConfigurationInstanceType(id = json.asObject().get("id")!!.asValue().stringValue())
}

fun jsonify_DevConfigurationInstanceType(value: DevConfigurationInstanceType, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("id", value.id)
}

fun parse_DevConfigurationWarmup(json: JsonElement, context: CallContext): DevConfigurationWarmup {
    return DevConfigurationWarmup(
        enabled = json.asObject().get("enabled")!!.asValue().boolValue(),
        schedule = json.asObject().get("schedule")?.asValue()?.stringValue(),
        commands = parse_List_String(json.asObject().get("commands")!!, context),
        timeoutMinutes = json.asObject().get("timeoutMinutes")!!.asValue().longValue(),
        onPush = json.asObject().get("onPush")!!.asValue().boolValue()
    )
}

fun jsonify_DevConfigurationWarmup(value: DevConfigurationWarmup, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.putArray("commands") { value.commands.forEach { push(it) } }
    __builder.put("enabled", value.enabled)
    __builder.put("onPush", value.onPush)
    value.schedule?.let { __builder.put("schedule", it) }
    __builder.put("timeoutMinutes", value.timeoutMinutes)
}

fun parse_RdDevConfiguration(json: JsonElement, context: CallContext): RdDevConfiguration {
    return RdDevConfiguration(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        name = json.asObject().get("name")!!.asValue().stringValue(),
        repositories = parse_List_String(json.asObject().get("repositories")!!, context),
        devContainer = parse_RdDevContainer(json.asObject().get("devContainer")!!, context),
        ide = parse_RdDevConfigurationIde(json.asObject().get("ide")!!, context),
        devfilePath = json.asObject().get("devfilePath")!!.asValue().stringValue(),
        instanceType = parse_DevConfigurationInstanceType(json.asObject().get("instanceType")!!, context),
        project = parse_Ref_PR_Project(json.asObject().get("project")!!, context),
        repoConnectionId = json.asObject().get("repoConnectionId")?.asValue()?.stringValue(),
        warmup = parse_DevConfigurationWarmup(json.asObject().get("warmup")!!, context),
        description = json.asObject().get("description")?.asValue()?.stringValue(),
        computeConnectionId = json.asObject().get("computeConnectionId")?.asValue()?.stringValue(),
        region = json.asObject().get("region")?.asValue()?.stringValue(),
        createdBy = json.asObject().get("createdBy")?.asValue()?.stringValue(),
        visibility = json.asObject().get("visibility")?.asValue()?.stringValue(),
        archived = json.asObject().get("archived")!!.asValue().boolValue(),
        arenaId = json.asObject().get("arenaId")!!.asValue().stringValue(),
        created = json.asObject().get("created")?.asValue()?.stringValue(),
        updated = json.asObject().get("updated")?.asValue()?.stringValue()
    )
}

fun jsonify_RdDevConfiguration(value: RdDevConfiguration, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("archived", value.archived)
    __builder.put("arenaId", value.arenaId)
    value.computeConnectionId?.let { __builder.put("computeConnectionId", it) }
    value.created?.let { __builder.put("created", it) }
    value.createdBy?.let { __builder.put("createdBy", it) }
    value.description?.let { __builder.put("description", it) }
    __builder.putValue("devContainer") { value { jsonify_RdDevContainer(value.devContainer, this, __registry) } }
    __builder.put("devfilePath", value.devfilePath)
    __builder.put("id", value.id)
    __builder.putValue("ide") { value { jsonify_RdDevConfigurationIde(value.ide, this, __registry) } }
    __builder.putValue("instanceType") { value { jsonify_DevConfigurationInstanceType(value.instanceType, this, __registry) } }
    __builder.put("name", value.name)
    __builder.put("project", value.project.selector())
    value.region?.let { __builder.put("region", it) }
    value.repoConnectionId?.let { __builder.put("repoConnectionId", it) }
    __builder.putArray("repositories") { value.repositories.forEach { push(it) } }
    value.updated?.let { __builder.put("updated", it) }
    value.visibility?.let { __builder.put("visibility", it) }
    __builder.putValue("warmup") { value { jsonify_DevConfigurationWarmup(value.warmup, this, __registry) } }
}

fun parse_FetchCredentials(json: JsonElement, context: CallContext): FetchCredentials {
    return FetchCredentials.valueOf(json.asValue().stringValue())
}

fun jsonify_FetchCredentials(value: FetchCredentials, __builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(value.name)
}

fun parse_RdRepoConnection(json: JsonElement, context: CallContext): RdRepoConnection {
    return RdRepoConnection(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        name = json.asObject().get("name")!!.asValue().stringValue(),
        url = json.asObject().get("url")!!.asValue().stringValue(),
        defaultBranch = json.asObject().get("defaultBranch")!!.asValue().stringValue(),
        description = json.asObject().get("description")?.asValue()?.stringValue(),
        fetchCredentials = parse_FetchCredentials(json.asObject().get("fetchCredentials")!!, context),
        archived = json.asObject().get("archived")!!.asValue().boolValue(),
        username = json.asObject().get("username")?.asValue()?.stringValue(),
        arenaId = json.asObject().get("arenaId")!!.asValue().stringValue()
    )
}

fun jsonify_RdRepoConnection(value: RdRepoConnection, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("archived", value.archived)
    __builder.put("arenaId", value.arenaId)
    __builder.put("defaultBranch", value.defaultBranch)
    value.description?.let { __builder.put("description", it) }
    __builder.putValue("fetchCredentials") { jsonify_FetchCredentials(value.fetchCredentials, this, __registry) }
    __builder.put("id", value.id)
    __builder.put("name", value.name)
    __builder.put("url", value.url)
    value.username?.let { __builder.put("username", it) }
}

fun parse_Ref_RdRepoConnection(json: JsonElement, context: CallContext): Ref<RdRepoConnection> {
    return context.registry.deserializeRef(json, context) { j, c -> parse_RdRepoConnection(j, c) }
}

fun parse_RdWarmupVcsData(json: JsonElement, context: CallContext): RdWarmupVcsData {
    return RdWarmupVcsData(repositories = parse_List_String(json.asObject().get("repositories")!!, context))
}

fun jsonify_RdWarmupVcsData(value: RdWarmupVcsData, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.putArray("repositories") { value.repositories.forEach { push(it) } }
}

fun parse_WarmupExecutionStatus(json: JsonElement, context: CallContext): WarmupExecutionStatus {
    return WarmupExecutionStatus.valueOf(json.asValue().stringValue())
}

fun jsonify_WarmupExecutionStatus(value: WarmupExecutionStatus, __builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(value.name)
}

fun parse_WarmupExecutionTrigger(json: JsonElement, context: CallContext): WarmupExecutionTrigger {
    return when (json.asObject().get("className")!!.asValue().stringValue()) {
        "Legacy" -> WarmupExecutionTrigger.Legacy()
        else -> throw IllegalStateException("Class name is not found")
    }
}

fun jsonify_WarmupExecutionTrigger(value: WarmupExecutionTrigger, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("className", value::class.simpleName!!)
}

fun parse_RdFromDevConfiguration(json: JsonElement, context: CallContext): RdFromDevConfiguration {
    return RdFromDevConfiguration(
        devConfiguration = parse_Ref_RdDevConfiguration(json.asObject().get("devConfiguration")!!, context)
    )
}

fun jsonify_RdFromDevConfiguration(value: RdFromDevConfiguration, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("devConfiguration", value.devConfiguration.selector())
}

/**
 * started and finished travel as epoch milliseconds.
 */
fun parse_Rd_WarmupExec(json: JsonElement, context: CallContext): Rd_WarmupExec {
    return Rd_WarmupExec(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        repositoryName = json.asObject().get("repositoryName")!!.asValue().stringValue(),
        vcsData = parse_RdWarmupVcsData(json.asObject().get("vcsData")!!, context),
        status = parse_WarmupExecutionStatus(json.asObject().get("status")!!, context),
        started = aDateTime(json.asObject().get("started")!!.asValue().longValue()),
        finished = json.asObject().get("finished")?.let { aDateTime(it.asValue().longValue()) },
        ide = parse_IdeType(json.asObject().get("ide")!!, context),
        branch = json.asObject().get("branch")!!.asValue().stringValue(),
        revision = json.asObject().get("revision")!!.asValue().stringValue(),
        message = json.asObject().get("message")?.asValue()?.stringValue(),
        computeTaskId = json.asObject().get("computeTaskId")!!.asValue().stringValue(),
        trigger = parse_WarmupExecutionTrigger(json.asObject().get("trigger")!!, context),
        source = parse_RdFromDevConfiguration(json.asObject().get("source")!!, context),
        snapshotId = json.asObject().get("snapshotId")?.asValue()?.stringValue(),
        archived = json.asObject().get("archived")!!.asValue().boolValue(),
        ideVersion = json.asObject().get("ideVersion")?.asValue()?.stringValue()
    )
}

fun jsonify_Rd_WarmupExec(value: Rd_WarmupExec, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("archived", value.archived)
    __builder.put("arenaId", value.arenaId)
    __builder.put("branch", value.branch)
    __builder.put("computeTaskId", value.computeTaskId)
    value.finished?.let { __builder.put("finished", it.millis) }
    __builder.put("id", value.id)
    __builder.putValue("ide") { value { jsonify_IdeType(value.ide, this, __registry) } }
    value.ideVersion?.let { __builder.put("ideVersion", it) }
    value.message?.let { __builder.put("message", it) }
    __builder.put("repositoryName", value.repositoryName)
    __builder.put("revision", value.revision)
    value.snapshotId?.let { __builder.put("snapshotId", it) }
    __builder.putValue("source") { value { jsonify_RdFromDevConfiguration(value.source, this, __registry) } }
    __builder.put("started", value.started.millis)
    __builder.putValue("status") { jsonify_WarmupExecutionStatus(value.status, this, __registry) }
    __builder.putValue("trigger") { value { jsonify_WarmupExecutionTrigger(value.trigger, this, __registry) } }
    __builder.putValue("vcsData") { value { jsonify_RdWarmupVcsData(value.vcsData, this, __registry) } }
}

fun parse_Ref_Rd_WarmupExec(json: JsonElement, context: CallContext): Ref<Rd_WarmupExec> {
    return context.registry.deserializeRef(json, context) { j, c -> parse_Rd_WarmupExec(j, c) }
}

fun parse_RdWorkspaceState(json: JsonElement, context: CallContext): RdWorkspaceState {
    return RdWorkspaceState.valueOf(json.asValue().stringValue())
}

fun jsonify_RdWorkspaceState(value: RdWorkspaceState, __builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(value.name)
}

fun jsonify_ConfigVisibility(value: ConfigVisibility, __builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(value.name)
}

fun parse_RdWorkspaceVcsData(json: JsonElement, context: CallContext): RdWorkspaceVcsData {
    return RdWorkspaceVcsData(
        repositories = parse_List_String(json.asObject().get("repositories")!!, context),
        mergeRequestNumber = json.asObject().get("mergeRequestNumber")?.asValue()?.intValue(),
        repoName = json.asObject().get("repoName")!!.asValue().stringValue(),
        branchName = json.asObject().get("branchName")!!.asValue().stringValue(),
        revision = json.asObject().get("revision")!!.asValue().stringValue(),
        defaultBranch = json.asObject().get("defaultBranch")!!.asValue().boolValue()
    )
}

fun jsonify_RdWorkspaceVcsData(value: RdWorkspaceVcsData, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("branchName", value.branchName)
    __builder.put("defaultBranch", value.defaultBranch)
    value.mergeRequestNumber?.let { __builder.put("mergeRequestNumber", it) }
    __builder.put("repoName", value.repoName)
    __builder.putArray("repositories") { value.repositories.forEach { push(it) } }
    __builder.put("revision", value.revision)
}

fun parse_RdWorkspaceResources(json: JsonElement, context: CallContext): RdWorkspaceResources {
    return RdWorkspaceResources(
        milliCpus = json.asObject().get("milliCpus")!!.asValue().intValue(),
        memoryMb = json.asObject().get("memoryMb")!!.asValue().intValue(),
        volumeGb = json.asObject().get("volumeGb")!!.asValue().intValue()
    )
}

fun jsonify_RdWorkspaceResources(value: RdWorkspaceResources, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("memoryMb", value.memoryMb)
    __builder.put("milliCpus", value.milliCpus)
    __builder.put("volumeGb", value.volumeGb)
}

fun parse_WorkspaceIdeVersionDetails(json: JsonElement, context: CallContext): WorkspaceIdeVersionDetails {
    return WorkspaceIdeVersionDetails(
        buildNumber = json.asObject().get("buildNumber")!!.asValue().stringValue(),
        versionName = json.asObject().get("versionName")!!.asValue().stringValue(),
        quality = json.asObject().get("quality")?.asValue()?.stringValue()
    )
}

fun jsonify_WorkspaceIdeVersionDetails(value: WorkspaceIdeVersionDetails, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("buildNumber", value.buildNumber)
    value.quality?.let { __builder.put("quality", it) }
    __builder.put("versionName", value.versionName)
}

fun parse_RdWorkspaceDevContainerImage(json: JsonElement, context: CallContext): RdWorkspaceDevContainerImage {
    return when (json.asObject().get("className")!!.asValue().stringValue()) {
        "Custom" -> RdWorkspaceDevContainerImage.Custom(image = json.asObject().get("image")!!.asValue().stringValue())
        else -> throw IllegalStateException("Class name is not found")
    }
}

fun jsonify_RdWorkspaceDevContainerImage(value: RdWorkspaceDevContainerImage, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("className", value::class.simpleName!!)
    when (value) {
        is RdWorkspaceDevContainerImage.Custom -> __builder.put("image", value.image)
    }
}

fun parse_RdHealthState(json: JsonElement, context: CallContext): RdHealthState {
    return RdHealthState.valueOf(json.asValue().stringValue())
}

fun jsonify_RdHealthState(value: RdHealthState, __builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(value.name)
}

fun parse_RdHealth(json: JsonElement, context: CallContext): RdHealth {
    return RdHealth(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        healthState = parse_RdHealthState(json.asObject().get("healthState")!!, context),
        updated = parse_KDateTime(json.asObject().get("updated")!!, context),
        code = json.asObject().get("code")?.asValue()?.intValue(),
        projectId = json.asObject().get("projectId")!!.asValue().stringValue()
    )
}

fun jsonify_RdHealth(value: RdHealth, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("arenaId", value.arenaId)
    value.code?.let { __builder.put("code", it) }
    __builder.putValue("healthState") { jsonify_RdHealthState(value.healthState, this, __registry) }
    __builder.put("id", value.id)
    __builder.put("projectId", value.projectId)
    __builder.putValue("updated") { value { jsonify_KDateTime(value.updated, this, __registry) } }
}

fun parse_Ref_RdHealth(json: JsonElement, context: CallContext): Ref<RdHealth> {
    return context.registry.deserializeRef(json, context) { j, c -> parse_RdHealth(j, c) }
}

fun parse_Rd_Workspace(json: JsonElement, context: CallContext): Rd_Workspace {
    return Rd_Workspace(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        archived = json.asObject().get("archived")!!.asValue().boolValue(),
        ide = parse_IdeType(json.asObject().get("ide")!!, context),
        name = json.asObject().get("name")!!.asValue().stringValue(),
        state = parse_RdWorkspaceState(json.asObject().get("state")!!, context),
        stateMessage = json.asObject().get("stateMessage")?.asValue()?.stringValue(),
        project = parse_Ref_PR_Project(json.asObject().get("project")!!, context),
        number = json.asObject().get("number")!!.asValue().intValue(),
        externalId = json.asObject().get("externalId")!!.asValue().stringValue(),
        vcsData = parse_RdWorkspaceVcsData(json.asObject().get("vcsData")!!, context),
        description = json.asObject().get("description")?.asValue()?.stringValue(),
        resources = parse_RdWorkspaceResources(json.asObject().get("resources")!!, context),
        ownerUser = json.asObject().get("ownerUser")?.let { parse_RefNullable_TD_MemberProfile(it, context) },
        ownerPrincipal = json.asObject().get("ownerPrincipal")!!.asValue().stringValue(),
        created = parse_KDateTime(json.asObject().get("created")!!, context),
        updated = parse_KDateTime(json.asObject().get("updated")!!, context),
        computeTaskId = json.asObject().get("computeTaskId")!!.asValue().stringValue(),
        channel = parse_Ref_M2ChannelRecord(json.asObject().get("channel")!!, context),
        health = parse_Ref_RdHealth(json.asObject().get("health")!!, context),
        temporaryId = json.asObject().get("temporaryId")?.asValue()?.stringValue(),
        ideVersion = parse_WorkspaceIdeVersionDetails(json.asObject().get("ideVersion")!!, context),
        repoConnectionId = json.asObject().get("repoConnectionId")?.asValue()?.stringValue(),
        devConfigurationId = json.asObject().get("devConfigurationId")?.asValue()?.stringValue(),
        instanceTypeId = json.asObject().get("instanceTypeId")?.asValue()?.stringValue(),
        warmupExecId = json.asObject().get("warmupExecId")?.asValue()?.stringValue(),
        devContainerImage = parse_RdWorkspaceDevContainerImage(json.asObject().get("devContainerImage")!!, context),
        computeConnectionId = json.asObject().get("computeConnectionId")?.asValue()?.stringValue(),
        region = json.asObject().get("region")?.asValue()?.stringValue(),
        hibernationReason = json.asObject().get("hibernationReason")?.asValue()?.stringValue(),
        arenaId = json.asObject().get("arenaId")!!.asValue().stringValue(),
        ownerName = json.asObject().get("ownerName")!!.asValue().stringValue()
    )
}

fun jsonify_Rd_Workspace(value: Rd_Workspace, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("archived", value.archived)
    __builder.put("arenaId", value.arenaId)
    __builder.put("channel", value.channel.selector())
    value.computeConnectionId?.let { __builder.put("computeConnectionId", it) }
    __builder.put("computeTaskId", value.computeTaskId)
    __builder.putValue("created") { value { jsonify_KDateTime(value.created, this, __registry) } }
    value.description?.let { __builder.put("description", it) }
    value.devConfigurationId?.let { __builder.put("devConfigurationId", it) }
    __builder.putValue("devContainerImage") { value { jsonify_RdWorkspaceDevContainerImage(value.devContainerImage, this, __registry) } }
    __builder.put("externalId", value.externalId)
    __builder.put("health", value.health.selector())
    value.hibernationReason?.let { __builder.put("hibernationReason", it) }
    __builder.put("id", value.id)
    __builder.putValue("ide") { value { jsonify_IdeType(value.ide, this, __registry) } }
    __builder.putValue("ideVersion") { value { jsonify_WorkspaceIdeVersionDetails(value.ideVersion, this, __registry) } }
    value.instanceTypeId?.let { __builder.put("instanceTypeId", it) }
    __builder.put("name", value.name)
    __builder.put("number", value.number)
    __builder.put("ownerName", value.ownerName)
    __builder.put("ownerPrincipal", value.ownerPrincipal)
    value.ownerUser?.let { __builder.put("ownerUser", it.selector()) }
    __builder.put("project", value.project.selector())
    value.region?.let { __builder.put("region", it) }
    value.repoConnectionId?.let { __builder.put("repoConnectionId", it) }
    __builder.putValue("resources") { value { jsonify_RdWorkspaceResources(value.resources, this, __registry) } }
    __builder.putValue("state") { jsonify_RdWorkspaceState(value.state, this, __registry) }
    value.stateMessage?.let { __builder.put("stateMessage", it) }
    value.temporaryId?.let { __builder.put("temporaryId", it) }
    __builder.putValue("updated") { value { jsonify_KDateTime(value.updated, this, __registry) } }
    __builder.putValue("vcsData") { value { jsonify_RdWorkspaceVcsData(value.vcsData, this, __registry) } }
    value.warmupExecId?.let { __builder.put("warmupExecId", it) }
}

fun parse_Ref_Rd_Workspace(json: JsonElement, context: CallContext): Ref<Rd_Workspace> {
    return context.registry.deserializeRef(json, context) { j, c -> parse_Rd_Workspace(j, c) }
}

fun parse_List_Ref_Rd_Workspace(json: JsonElement, context: CallContext): List<Ref<Rd_Workspace>> {
    return json.asArray().elements().map { parse_Ref_Rd_Workspace(it, context) }
}

fun parse_Batch_Ref_Rd_Workspace(json: JsonElement, context: CallContext): Batch<Ref<Rd_Workspace>> {
    return Batch(
        next = json.asObject().get("next")!!.asValue().stringValue(),
        totalCount = json.asObject().get("totalCount")?.asValue()?.intValue(),
        data = parse_List_Ref_Rd_Workspace(json.asObject().get("data")!!, context)
    )
}
