/*
 * Converts the rd API's JSON for workspaces, dev configurations, warmup runs, IDE types, user
 * parameters and shared client records into Kotlin objects, and writes the few argument types sent
 * back out. Composite parsers call the leaf parsers for each nested key. A failure anywhere
 * inside, such as a missing required key or an unknown enum name, therefore aborts the whole
 * top-level parse. References go through context.registry.deserializeRef with a lambda for the
 * target type, and two records are delegated to the fleet parsers. Object writers fill a
 * JsonBuilderContext field by field, while enum writers emit one bare value through
 * JsonValueBuilderContext. The functions keep no state of their own.
 */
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

fun parse_Boolean(json: JsonElement, context: CallContext): Boolean {
    // Expects the element itself to be a primitive value, not an object wrapping it.
    return json.asValue().boolValue()
}

fun parse_List_String(json: JsonElement, context: CallContext): List<String> {
    // Each array element must be a primitive string. Order is kept, and an empty array gives an
    // empty list. The dev configuration, warmup and workspace parsers reuse this for repositories,
    // plugins and commands.
    return json.asArray().elements().map { it.asValue().stringValue() }
}

fun parse_KDateTime(json: JsonElement, context: CallContext): KDateTime {
    // KDateTime arrives as an object {"value": "..."} holding a string, unlike the warmup
    // timestamps, which are plain numbers. The string is stored as is, without being parsed.
    return KDateTime(value = json.asObject().get("value")!!.asValue().stringValue())
}

fun jsonify_ProjectKey(value: ProjectKey, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    // Writes the key with no className, unlike jsonify_ProjectIdentifier, so the two shapes are
    // not interchangeable.
    __builder.put("key", value.key)
}

fun jsonify_ProjectIdentifier(value: ProjectIdentifier, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    // className comes from the subclass's simple name, "Key" or "Id", followed by the one field
    // that subclass carries. A Key whose key is "ABC" becomes {"className":"Key","key":"ABC"}.
    __builder.put("className", value::class.simpleName!!)
    when (value) {
        is ProjectIdentifier.Key -> __builder.put("key", value.key)
        is ProjectIdentifier.Id -> __builder.put("id", value.id)
    }
}

fun jsonify_ProfileIdentifier(value: ProfileIdentifier, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    // Uses the same scheme as the project identifier: "Id" writes id and "Username" writes
    // username.
    __builder.put("className", value::class.simpleName!!)
    when (value) {
        is ProfileIdentifier.Id -> __builder.put("id", value.id)
        is ProfileIdentifier.Username -> __builder.put("username", value.username)
    }
}

fun jsonify_BatchInfo(value: BatchInfo, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("batchSize", value.batchSize)
    // With a null offset the object holds only batchSize.
    value.offset?.let { __builder.put("offset", it) }
}

/**
 * The project, membership, role and team records are built from id and arenaId alone, and any
 * other keys in their JSON are ignored.
 */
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

/**
 * Every key is required, including the nested names object, so an IDE entry without an icon or
 * productCode fails. The warmup, workspace and dev configuration parsers all reach this function.
 */
fun parse_IdeType(json: JsonElement, context: CallContext): IdeType {
    return IdeType(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        name = json.asObject().get("name")!!.asValue().stringValue(),
        names = parse_IdeNames(json.asObject().get("names")!!, context),
        productCode = json.asObject().get("productCode")!!.asValue().stringValue(),
        icon = json.asObject().get("icon")!!.asValue().stringValue()
    )
}

fun parse_PreferredIdeVersion(json: JsonElement, context: CallContext): PreferredIdeVersion {
    // Both fields are optional. The JSON {} yields a version with neither a build number nor a
    // quality, and jsonify_PreferredIdeVersion writes such a value back as {}.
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
    // The plain record carries value. The secret record parser below reads no value key, but both
    // require ownerPrincipal, archived and arenaId.
    return UserDevEnvPlainParameterRecord(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        key = json.asObject().get("key")!!.asValue().stringValue(),
        value = json.asObject().get("value")!!.asValue().stringValue(),
        ownerPrincipal = json.asObject().get("ownerPrincipal")!!.asValue().stringValue(),
        archived = json.asObject().get("archived")!!.asValue().boolValue(),
        arenaId = json.asObject().get("arenaId")!!.asValue().stringValue()
    )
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

fun parse_RdDevContainerImage(json: JsonElement, context: CallContext): RdDevContainerImage {
    // Default is a singleton object, so every match returns the same instance and keys other than
    // className are ignored. Any other className throws IllegalStateException.
    return when (json.asObject().get("className")!!.asValue().stringValue()) {
        "Default" -> RdDevContainerImage.Default
        else -> throw IllegalStateException("Class name is not found")
    }
}

fun parse_RdDevContainer(json: JsonElement, context: CallContext): RdDevContainer {
    // image is required and dispatched by its className, while dockerfilePath may be absent.
    return RdDevContainer(
        image = parse_RdDevContainerImage(json.asObject().get("image")!!, context),
        dockerfilePath = json.asObject().get("dockerfilePath")?.asValue()?.stringValue()
    )
}

fun parse_RdDevConfigurationIde(json: JsonElement, context: CallContext): RdDevConfigurationIde {
    // version is optional, but plugins must be present, even if only as an empty array.
    return RdDevConfigurationIde(
        ideType = parse_IdeType(json.asObject().get("ideType")!!, context),
        version = json.asObject().get("version")?.asValue()?.stringValue(),
        plugins = parse_List_String(json.asObject().get("plugins")!!, context)
    )
}

fun parse_DevConfigurationInstanceType(json: JsonElement, context: CallContext): DevConfigurationInstanceType {
    return DevConfigurationInstanceType(id = json.asObject().get("id")!!.asValue().stringValue())
}

fun parse_DevConfigurationWarmup(json: JsonElement, context: CallContext): DevConfigurationWarmup {
    // timeoutMinutes is read as a long and schedule is optional. enabled and onPush must both be
    // present.
    return DevConfigurationWarmup(
        enabled = json.asObject().get("enabled")!!.asValue().boolValue(),
        schedule = json.asObject().get("schedule")?.asValue()?.stringValue(),
        commands = parse_List_String(json.asObject().get("commands")!!, context),
        timeoutMinutes = json.asObject().get("timeoutMinutes")!!.asValue().longValue(),
        onPush = json.asObject().get("onPush")!!.asValue().boolValue()
    )
}

fun parse_RdDevConfiguration(json: JsonElement, context: CallContext): RdDevConfiguration {
    // Most nested parts are required objects, so one malformed part fails the whole configuration.
    // visibility stays a raw string, so a value that is not a ConfigVisibility name does not fail
    // here. created and updated are plain strings rather than KDateTime objects.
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

fun parse_FetchCredentials(json: JsonElement, context: CallContext): FetchCredentials {
    // valueOf matches the exact, case-sensitive constant name and throws IllegalArgumentException
    // for anything else. The other enum parsers in this file behave the same way.
    return FetchCredentials.valueOf(json.asValue().stringValue())
}

fun jsonify_FetchCredentials(value: FetchCredentials, __builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    // Enum writers get a JsonValueBuilderContext and emit the constant name as a bare value, the
    // inverse of parse_FetchCredentials.
    __builder.value(value.name)
}

fun parse_RdRepoConnection(json: JsonElement, context: CallContext): RdRepoConnection {
    // fetchCredentials is a required enum name, while description and username are optional.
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

fun parse_Ref_RdRepoConnection(json: JsonElement, context: CallContext): Ref<RdRepoConnection> {
    // The registry receives the JSON together with a lambda that parses a full RdRepoConnection.
    // The other parse_Ref_ functions here follow the same form with their own target parser.
    return context.registry.deserializeRef(json, context) { j, c -> parse_RdRepoConnection(j, c) }
}

fun parse_RdWarmupVcsData(json: JsonElement, context: CallContext): RdWarmupVcsData {
    // repositories is the only key read, and it must be an array of strings.
    return RdWarmupVcsData(repositories = parse_List_String(json.asObject().get("repositories")!!, context))
}

fun parse_WarmupExecutionStatus(json: JsonElement, context: CallContext): WarmupExecutionStatus {
    return WarmupExecutionStatus.valueOf(json.asValue().stringValue())
}

fun jsonify_WarmupExecutionStatus(value: WarmupExecutionStatus, __builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(value.name)
}

fun parse_WarmupExecutionTrigger(json: JsonElement, context: CallContext): WarmupExecutionTrigger {
    // Legacy is constructed fresh on each call and ignores any keys besides className. No other
    // trigger name is accepted.
    return when (json.asObject().get("className")!!.asValue().stringValue()) {
        "Legacy" -> WarmupExecutionTrigger.Legacy()
        else -> throw IllegalStateException("Class name is not found")
    }
}

fun parse_RdFromDevConfiguration(json: JsonElement, context: CallContext): RdFromDevConfiguration {
    return RdFromDevConfiguration(
        devConfiguration = parse_Ref_RdDevConfiguration(json.asObject().get("devConfiguration")!!, context)
    )
}

/**
 * started and finished travel as epoch milliseconds.
 */
fun parse_Rd_WarmupExec(json: JsonElement, context: CallContext): Rd_WarmupExec {
    // started must be present, while finished becomes null when its key is absent. status goes
    // through the enum parser, so an unknown status name fails the whole execution. trigger and
    // source are required nested objects.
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

fun parse_Ref_Rd_WarmupExec(json: JsonElement, context: CallContext): Ref<Rd_WarmupExec> {
    // Warmup executions are referenced the same way as repo connections, with parse_Rd_WarmupExec
    // as the target parser.
    return context.registry.deserializeRef(json, context) { j, c -> parse_Rd_WarmupExec(j, c) }
}

fun parse_RdWorkspaceState(json: JsonElement, context: CallContext): RdWorkspaceState {
    // A state name the enum lacks throws IllegalArgumentException, which aborts parse_Rd_Workspace
    // for the whole record.
    return RdWorkspaceState.valueOf(json.asValue().stringValue())
}

fun jsonify_RdWorkspaceState(value: RdWorkspaceState, __builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(value.name)
}

/**
 * Writes "Personal" or "Project", the constant names. parse_RdDevConfiguration reads visibility
 * back only as a string.
 */
fun jsonify_ConfigVisibility(value: ConfigVisibility, __builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(value.name)
}

fun parse_RdWorkspaceVcsData(json: JsonElement, context: CallContext): RdWorkspaceVcsData {
    // mergeRequestNumber is the only optional field and is read as an int.
    return RdWorkspaceVcsData(
        repositories = parse_List_String(json.asObject().get("repositories")!!, context),
        mergeRequestNumber = json.asObject().get("mergeRequestNumber")?.asValue()?.intValue(),
        repoName = json.asObject().get("repoName")!!.asValue().stringValue(),
        branchName = json.asObject().get("branchName")!!.asValue().stringValue(),
        revision = json.asObject().get("revision")!!.asValue().stringValue(),
        defaultBranch = json.asObject().get("defaultBranch")!!.asValue().boolValue()
    )
}

fun parse_RdWorkspaceResources(json: JsonElement, context: CallContext): RdWorkspaceResources {
    // All three sizes are required ints. parse_RdInstanceType in RdConfigServiceParserFunctions.kt
    // reuses this function.
    return RdWorkspaceResources(
        milliCpus = json.asObject().get("milliCpus")!!.asValue().intValue(),
        memoryMb = json.asObject().get("memoryMb")!!.asValue().intValue(),
        volumeGb = json.asObject().get("volumeGb")!!.asValue().intValue()
    )
}

fun parse_WorkspaceIdeVersionDetails(json: JsonElement, context: CallContext): WorkspaceIdeVersionDetails {
    // quality may be absent here, unlike in IdeVersionDetails in
    // RdConfigServiceParserFunctions.kt, where it is required.
    return WorkspaceIdeVersionDetails(
        buildNumber = json.asObject().get("buildNumber")!!.asValue().stringValue(),
        versionName = json.asObject().get("versionName")!!.asValue().stringValue(),
        quality = json.asObject().get("quality")?.asValue()?.stringValue()
    )
}

fun parse_RdWorkspaceDevContainerImage(json: JsonElement, context: CallContext): RdWorkspaceDevContainerImage {
    // Only Custom, with its required image string, is accepted. By contrast,
    // parse_RdDevContainerImage accepts only Default, so each parser rejects the other's
    // className.
    return when (json.asObject().get("className")!!.asValue().stringValue()) {
        "Custom" -> RdWorkspaceDevContainerImage.Custom(image = json.asObject().get("image")!!.asValue().stringValue())
        else -> throw IllegalStateException("Class name is not found")
    }
}

fun parse_RdHealthState(json: JsonElement, context: CallContext): RdHealthState {
    return RdHealthState.valueOf(json.asValue().stringValue())
}

fun parse_RdHealth(json: JsonElement, context: CallContext): RdHealth {
    // updated uses the object form read by parse_KDateTime. code is optional, and healthState must
    // be an RdHealthState constant name.
    return RdHealth(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        healthState = parse_RdHealthState(json.asObject().get("healthState")!!, context),
        updated = parse_KDateTime(json.asObject().get("updated")!!, context),
        code = json.asObject().get("code")?.asValue()?.intValue(),
        projectId = json.asObject().get("projectId")!!.asValue().stringValue()
    )
}

fun parse_Ref_RdHealth(json: JsonElement, context: CallContext): Ref<RdHealth> {
    return context.registry.deserializeRef(json, context) { j, c -> parse_RdHealth(j, c) }
}

fun parse_Rd_Workspace(json: JsonElement, context: CallContext): Rd_Workspace {
    // Required nested parts include ide, state, project, vcsData, resources, created, updated,
    // channel, health, ideVersion and devContainerImage, so any of them missing or malformed fails
    // the workspace. ownerUser is parsed only when its key is present. Otherwise it is null, and
    // the nullable-ref parser is never called.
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

fun parse_Ref_Rd_Workspace(json: JsonElement, context: CallContext): Ref<Rd_Workspace> {
    return context.registry.deserializeRef(json, context) { j, c -> parse_Rd_Workspace(j, c) }
}

fun parse_List_Ref_Rd_Workspace(json: JsonElement, context: CallContext): List<Ref<Rd_Workspace>> {
    // Each element is a workspace reference parsed through parse_Ref_Rd_Workspace, kept in array
    // order.
    return json.asArray().elements().map { parse_Ref_Rd_Workspace(it, context) }
}

fun parse_Batch_Ref_Rd_Workspace(json: JsonElement, context: CallContext): Batch<Ref<Rd_Workspace>> {
    // Follows the same page shape as the other Batch parsers: next is required, totalCount is
    // optional, and data is parsed by the list parser above.
    return Batch(
        next = json.asObject().get("next")!!.asValue().stringValue(),
        totalCount = json.asObject().get("totalCount")?.asValue()?.intValue(),
        data = parse_List_Ref_Rd_Workspace(json.asObject().get("data")!!, context)
    )
}
