/*
 * Converts JSON trees into the Fleet workspace, health, instance, profile and channel model
 * objects, and writes several of them back, with one parse_ function per type and jsonify_
 * functions for the types that are sent out. Each parser reads an object through
 * asObject().get(key) and calls the parser of each nested type, so data flows from a top-level
 * record such as WorkspacesInProjectInitialRecord down to plain strings, ints and booleans.
 * Required keys are dereferenced with !!, so a missing key throws NullPointerException; optional
 * keys use ?. and yield null. References to other entities are resolved through context.registry
 * rather than built here, and writers emit a reference as its selector() value. Most writers put
 * keys in alphabetical order and leave out null optional fields, which the parsers then read back
 * as null.
 */
package circlet.fleet.api.impl

import circlet.client.api.CPrincipal
import circlet.client.api.CPrincipalDetails
import circlet.client.api.ChannelParticipant
import circlet.client.api.ChannelSpecificDefaults
import circlet.client.api.M2ChannelContact
import circlet.client.api.M2ChannelContactInfo
import circlet.client.api.M2ChannelRecord
import circlet.client.api.M2EmailNotificationType
import circlet.client.api.MessageInfo
import circlet.client.api.NotificationFilter
import circlet.client.api.ProjectKey
import circlet.client.api.TD_Language
import circlet.client.api.TD_MemberProfile
import circlet.client.api.TD_ProfileLanguage
import circlet.client.api.TD_ProfileName
import circlet.fleet.api.FleetCreateWorkspace
import circlet.fleet.api.FleetHealth
import circlet.fleet.api.FleetHealthState
import circlet.fleet.api.FleetInstance
import circlet.fleet.api.FleetWorkspaceResources
import circlet.fleet.api.FleetWorkspaceSource
import circlet.fleet.api.FleetWorkspaceState
import circlet.fleet.api.FleetWorkspaceStateFilter
import circlet.fleet.api.Fleet_Workspace
import circlet.fleet.api.RunningWorkspacesInRepositoryInitialRecord
import circlet.fleet.api.RunningWorkspacesInRepositoryUpdate
import circlet.fleet.api.WorkspaceInProjectUpdate
import circlet.fleet.api.WorkspacesInProjectInitialRecord
import circlet.fleet.api.WorkspacesInProjectRecordItem
import circlet.fleet.api.m2.FleetWorkspaceTimelineChannelType
import circlet.fleet.api.m2.M2ChannelFleetWorkspaceTimelineInfo
import circlet.platform.api.CallContext
import circlet.platform.api.KDateTime
import circlet.platform.api.Ref
import circlet.platform.api.aDate
import circlet.platform.api.aDateTime
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.json.JsonBuilderContext
import runtime.json.JsonElement
import runtime.json.JsonValueBuilderContext
import runtime.json.asADatePresentation
import runtime.json.asArray
import runtime.json.asObject
import runtime.json.asValue
import runtime.json.boolValue
import runtime.json.elements
import runtime.json.get
import runtime.json.intValue
import runtime.json.longValue
import runtime.json.stringValue
import runtime.reactive.Maybe

/**
 * Reads the single required "key" string. An object without that key throws NullPointerException
 * from the !! before any ProjectKey is built.
 */
fun JsonElement.parse_ProjectKey(context: CallContext): ProjectKey {
    return ProjectKey(
        key = asObject().get("key")!!.asValue().stringValue()
    )
}

/**
 * Writes the one field under "key", the same name parse_ProjectKey reads, so a ProjectKey
 * round-trips through these two functions.
 */
fun ProjectKey.jsonify_ProjectKey(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("key", this.key)
}

/**
 * Picks the subtype from the "className" discriminator that jsonify_FleetWorkspaceSource writes.
 * "Branch" needs branchName, repoName and revision, and "MergeRequest" needs an int number. Unlike
 * parse_FleetWorkspaceSource, an unrecognised className yields null instead of throwing, so
 * parse_FleetCreateWorkspace ends up with a null source rather than failing. A missing className
 * still throws NullPointerException.
 */
fun JsonElement.parse_FleetWorkspaceSourceNullable(context: CallContext): FleetWorkspaceSource? {
    return when (asObject().get("className")!!.asValue().stringValue()) {
        "Branch" -> {
            FleetWorkspaceSource.Branch(
                branchName = asObject().get("branchName")!!.asValue().stringValue(),
                repoName = asObject().get("repoName")!!.asValue().stringValue(),
                revision = asObject().get("revision")!!.asValue().stringValue()
            )
        }
        "MergeRequest" -> {
            FleetWorkspaceSource.MergeRequest(
                number = asObject().get("number")!!.asValue().intValue()
            )
        }
        else -> null
    }
}

/**
 * workspaceName and instanceTypeId are required. source is null in two cases: when the key is
 * absent, and when its className is not recognised. For example,
 * {"workspaceName":"w","instanceTypeId":"t"} gives a request with source = null.
 */
fun JsonElement.parse_FleetCreateWorkspace(context: CallContext): FleetCreateWorkspace {
    return FleetCreateWorkspace(
        workspaceName = asObject().get("workspaceName")!!.asValue().stringValue(),
        source = asObject().get("source")?.let { it.parse_FleetWorkspaceSourceNullable(context) },
        instanceTypeId = asObject().get("instanceTypeId")!!.asValue().stringValue()
    )
}

/**
 * Writes "className" first, taken from the runtime class's simple name. A Branch instance is
 * therefore tagged "Branch" and a MergeRequest "MergeRequest", which are exactly the strings both
 * source parsers match on. The subtype's own fields follow in the same object.
 */
fun FleetWorkspaceSource.jsonify_FleetWorkspaceSource(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("className", this::class.simpleName!!)
    // Binding this to source lets the smart cast in each branch reach the subtype's fields.
    when (val source = this) {
        is FleetWorkspaceSource.Branch -> {
            __builder.put("branchName", source.branchName)
            __builder.put("repoName", source.repoName)
            __builder.put("revision", source.revision)
        }
        is FleetWorkspaceSource.MergeRequest -> {
            __builder.put("number", source.number)
        }
    }
}

/**
 * Writes instanceTypeId, then the nested source only when it is non-null, then workspaceName.
 * Omitting a null source matches parse_FleetCreateWorkspace, which reads an absent "source" as
 * null.
 */
fun FleetCreateWorkspace.jsonify_FleetCreateWorkspace(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("instanceTypeId", this.instanceTypeId)
    this.source?.let { source ->
        __builder.putValue("source") {
            value { source.jsonify_FleetWorkspaceSource(this, __registry) }
        }
    }
    __builder.put("workspaceName", this.workspaceName)
}

/**
 * The JSON here is a bare string, not an object. Kotlin's enum valueOf matches the constant name
 * exactly, case included, and throws IllegalArgumentException for any other string.
 * jsonify_FleetWorkspaceState writes name, so the two agree.
 */
fun JsonElement.parse_FleetWorkspaceState(context: CallContext): FleetWorkspaceState {
    return FleetWorkspaceState.valueOf(
        this.asValue().stringValue()
    )
}

/**
 * repoName, branchName and revision are required. mergeRequestNumber is null when its key is
 * absent, and jsonify_WorkspaceVcsData skips the key when the number is null, so a round trip
 * keeps it null.
 */
fun JsonElement.parse_WorkspaceVcsData(context: CallContext): Fleet_Workspace.WorkspaceVcsData {
    return Fleet_Workspace.WorkspaceVcsData(
        repoName = asObject().get("repoName")!!.asValue().stringValue(),
        branchName = asObject().get("branchName")!!.asValue().stringValue(),
        revision = asObject().get("revision")!!.asValue().stringValue(),
        mergeRequestNumber = asObject().get("mergeRequestNumber")?.asValue()?.intValue()
    )
}

/**
 * All three sizes are required ints and are taken as given, with no unit conversion.
 * jsonify_FleetWorkspaceResources writes the same three keys.
 */
fun JsonElement.parse_FleetWorkspaceResources(context: CallContext): FleetWorkspaceResources {
    return FleetWorkspaceResources(
        milliCpus = asObject().get("milliCpus")!!.asValue().intValue(),
        memoryMb = asObject().get("memoryMb")!!.asValue().intValue(),
        volumeGb = asObject().get("volumeGb")!!.asValue().intValue()
    )
}

/**
 * Both name parts are required strings, so a name object missing either one throws
 * NullPointerException.
 */
fun JsonElement.parse_TD_ProfileName(context: CallContext): TD_ProfileName {
    return TD_ProfileName(
        firstName = asObject().get("firstName")!!.asValue().stringValue(),
        lastName = asObject().get("lastName")!!.asValue().stringValue()
    )
}

/**
 * All seven language fields are required, arenaId included, so a language object missing any one
 * of them throws NullPointerException.
 */
fun JsonElement.parse_TD_Language(context: CallContext): TD_Language {
    return TD_Language(
        id = asObject().get("id")!!.asValue().stringValue(),
        code = asObject().get("code")!!.asValue().stringValue(),
        name = asObject().get("name")!!.asValue().stringValue(),
        nativeName = asObject().get("nativeName")!!.asValue().stringValue(),
        firstNameTitle = asObject().get("firstNameTitle")!!.asValue().stringValue(),
        lastNameTitle = asObject().get("lastNameTitle")!!.asValue().stringValue(),
        arenaId = asObject().get("arenaId")!!.asValue().stringValue()
    )
}

/**
 * Hands the raw element to context.registry.deserializeRef together with parse_TD_Language as the
 * callback that builds the full object. How the reference is resolved is therefore up to the
 * registry, not this function.
 */
fun JsonElement.parse_Ref_TD_Language(context: CallContext): Ref<TD_Language> {
    return context.registry.deserializeRef(this, context) { json, ctx -> json.parse_TD_Language(ctx) }
}

/**
 * name is an optional nested object and language is a required registry reference. languageCode is
 * an optional string read straight from the element.
 */
fun JsonElement.parse_TD_ProfileLanguage(context: CallContext): TD_ProfileLanguage {
    return TD_ProfileLanguage(
        name = asObject().get("name")?.let { it.parse_TD_ProfileName(context) },
        language = asObject().get("language")!!.parse_Ref_TD_Language(context),
        languageCode = asObject().get("languageCode")?.asValue()?.stringValue()
    )
}

/**
 * Maps the array elements in order; an empty array gives an empty list.
 */
fun JsonElement.parse_List_TD_ProfileLanguage(context: CallContext): List<TD_ProfileLanguage> {
    return asArray().elements().map { it.parse_TD_ProfileLanguage(context) }
}

/**
 * Missing required fields throw NullPointerException. smallAvatar, avatar, profilePicture, joined,
 * left and leftAt are optional. joined and left are read as date presentations and wrapped with
 * aDate, while leftAt is read as a long and passed to aDateTime, so the two kinds of date use
 * different JSON forms.
 */
fun JsonElement.parse_TD_MemberProfile(context: CallContext): TD_MemberProfile {
    return TD_MemberProfile(
        id = asObject().get("id")!!.asValue().stringValue(),
        username = asObject().get("username")!!.asValue().stringValue(),
        name = asObject().get("name")!!.parse_TD_ProfileName(context),
        speaksEnglish = asObject().get("speaksEnglish")!!.asValue().boolValue(),
        smallAvatar = asObject().get("smallAvatar")?.asValue()?.stringValue(),
        avatar = asObject().get("avatar")?.asValue()?.stringValue(),
        profilePicture = asObject().get("profilePicture")?.asValue()?.stringValue(),
        languages = asObject().get("languages")!!.parse_List_TD_ProfileLanguage(context),
        archived = asObject().get("archived")!!.asValue().boolValue(),
        notAMember = asObject().get("notAMember")!!.asValue().boolValue(),
        joined = asObject().get("joined")?.let { aDate(it.asADatePresentation()) },
        left = asObject().get("left")?.let { aDate(it.asADatePresentation()) },
        leftAt = asObject().get("leftAt")?.let { aDateTime(it.asValue()?.longValue()) },
        arenaId = asObject().get("arenaId")!!.asValue().stringValue()
    )
}

/**
 * Uses tryDeserializeRef instead of deserializeRef, so the result type is nullable.
 * parse_Fleet_Workspace uses it for ownerUser, whose type therefore allows null even when the key
 * is present.
 */
fun JsonElement.parse_RefNullable_TD_MemberProfile(context: CallContext): Ref<TD_MemberProfile>? {
    return context.registry.tryDeserializeRef(this, context) { json, ctx -> json.parse_TD_MemberProfile(ctx) }
}

/**
 * A KDateTime arrives as an object with one required string "value", not as a bare string or
 * number. jsonify_KDateTime writes the same shape.
 */
fun JsonElement.parse_KDateTime(context: CallContext): KDateTime {
    return KDateTime(
        value = asObject().get("value")!!.asValue().stringValue()
    )
}

/**
 * Passes the whole object to context.registry.tryDeserialize and casts the result. A null result
 * stays null; a non-null result of another type fails the cast with ClassCastException.
 */
fun JsonElement.parse_M2ChannelContactInfoNullable(context: CallContext): M2ChannelContactInfo? {
    return context.registry.tryDeserialize(asObject(), context) as M2ChannelContactInfo?
}

/**
 * defaultName and key are required. ext is null when its key is absent; otherwise it is resolved
 * through the registry by parse_M2ChannelContactInfoNullable.
 */
fun JsonElement.parse_M2ChannelContact(context: CallContext): M2ChannelContact {
    return M2ChannelContact(
        defaultName = asObject().get("defaultName")!!.asValue().stringValue(),
        key = asObject().get("key")!!.asValue().stringValue(),
        ext = asObject().get("ext")?.let { it.parse_M2ChannelContactInfoNullable(context) }
    )
}

/**
 * Follows the same registry-and-cast pattern as the contact-info parser, with the cast to
 * CPrincipalDetails.
 */
fun JsonElement.parse_CPrincipalDetailsNullable(context: CallContext): CPrincipalDetails? {
    return context.registry.tryDeserialize(asObject(), context) as CPrincipalDetails?
}

/**
 * Only name is required; details comes from the registry when present.
 */
fun JsonElement.parse_CPrincipal(context: CallContext): CPrincipal {
    return CPrincipal(
        name = asObject().get("name")!!.asValue().stringValue(),
        details = asObject().get("details")?.let { it.parse_CPrincipalDetailsNullable(context) }
    )
}

/**
 * time is read as a long. attachments is read as one string value, not as an array. inThirdPerson
 * is null when absent.
 */
fun JsonElement.parse_MessageInfo(context: CallContext): MessageInfo {
    return MessageInfo(
        id = asObject().get("id")!!.asValue().stringValue(),
        text = asObject().get("text")!!.asValue().stringValue(),
        time = asObject().get("time")!!.asValue().longValue(),
        author = asObject().get("author")!!.parse_CPrincipal(context),
        attachments = asObject().get("attachments")?.asValue()?.stringValue(),
        inThirdPerson = asObject().get("inThirdPerson")?.asValue()?.boolValue()
    )
}

/**
 * principal and messageCount are required; pendingMessageCount is null when absent.
 */
fun JsonElement.parse_ChannelParticipant(context: CallContext): ChannelParticipant {
    return ChannelParticipant(
        principal = asObject().get("principal")!!.parse_CPrincipal(context),
        messageCount = asObject().get("messageCount")!!.asValue().intValue(),
        pendingMessageCount = asObject().get("pendingMessageCount")?.asValue()?.intValue()
    )
}

/**
 * The declared return type is nullable, but the body returns a mapped list, which is empty for an
 * empty array. The null for an absent key comes from the ?.let in parse_M2ChannelRecord.
 */
fun JsonElement.parse_ListNullable_ChannelParticipant(context: CallContext): List<ChannelParticipant>? {
    return asArray().elements().map { it.parse_ChannelParticipant(context) }
}

/**
 * contact and totalMessages are required, and lastMessage and participants are null when absent.
 * Of the two flags, archived is required while channelArchived is optional.
 */
fun JsonElement.parse_M2ChannelRecord(context: CallContext): M2ChannelRecord {
    return M2ChannelRecord(
        arenaId = asObject().get("arenaId")!!.asValue().stringValue(),
        id = asObject().get("id")!!.asValue().stringValue(),
        contact = asObject().get("contact")!!.parse_M2ChannelContact(context),
        totalMessages = asObject().get("totalMessages")!!.asValue().intValue(),
        lastMessage = asObject().get("lastMessage")?.let { it.parse_MessageInfo(context) },
        participants = asObject().get("participants")?.let { it.parse_ListNullable_ChannelParticipant(context) },
        channelArchived = asObject().get("channelArchived")?.asValue()?.boolValue(),
        archived = asObject().get("archived")!!.asValue().boolValue()
    )
}

/**
 * Channel references are resolved through the registry, with parse_M2ChannelRecord as the builder.
 */
fun JsonElement.parse_Ref_M2ChannelRecord(context: CallContext): Ref<M2ChannelRecord> {
    return context.registry.deserializeRef(this, context) { json, ctx -> json.parse_M2ChannelRecord(ctx) }
}

/**
 * Uses the same exact-name enum parsing as parse_FleetWorkspaceState; jsonify_FleetHealthState
 * writes name to match.
 */
fun JsonElement.parse_FleetHealthState(context: CallContext): FleetHealthState {
    return FleetHealthState.valueOf(
        this.asValue().stringValue()
    )
}

/**
 * healthState is a bare enum string and updated is a KDateTime object. code, fsdConnected and
 * backendConnected are null when absent, and projectId is required.
 */
fun JsonElement.parse_FleetHealth(context: CallContext): FleetHealth {
    return FleetHealth(
        id = asObject().get("id")!!.asValue().stringValue(),
        healthState = asObject().get("healthState")!!.parse_FleetHealthState(context),
        updated = asObject().get("updated")!!.parse_KDateTime(context),
        code = asObject().get("code")?.asValue()?.intValue(),
        fsdConnected = asObject().get("fsdConnected")?.asValue()?.boolValue(),
        backendConnected = asObject().get("backendConnected")?.asValue()?.boolValue(),
        projectId = asObject().get("projectId")!!.asValue().stringValue()
    )
}

fun JsonElement.parse_Ref_FleetHealth(context: CallContext): Ref<FleetHealth> {
    return context.registry.deserializeRef(this, context) { json, ctx -> json.parse_FleetHealth(ctx) }
}

/**
 * Each nested value uses its own parser: state is an enum string, resources and vcsData are
 * objects, created and updated are KDateTime objects, and ownerUser, channel and health are
 * registry references. vcsData, ownerUser and temporaryId are the only optional keys; any other
 * missing key throws NullPointerException.
 */
fun JsonElement.parse_Fleet_Workspace(context: CallContext): Fleet_Workspace {
    return Fleet_Workspace(
        id = asObject().get("id")!!.asValue().stringValue(),
        archived = asObject().get("archived")!!.asValue().boolValue(),
        name = asObject().get("name")!!.asValue().stringValue(),
        state = asObject().get("state")!!.parse_FleetWorkspaceState(context),
        projectId = asObject().get("projectId")!!.asValue().stringValue(),
        number = asObject().get("number")!!.asValue().intValue(),
        externalId = asObject().get("externalId")!!.asValue().stringValue(),
        vcsData = asObject().get("vcsData")?.let { it.parse_WorkspaceVcsData(context) },
        resources = asObject().get("resources")!!.parse_FleetWorkspaceResources(context),
        ownerUser = asObject().get("ownerUser")?.parse_RefNullable_TD_MemberProfile(context),
        ownerPrincipal = asObject().get("ownerPrincipal")!!.asValue().stringValue(),
        created = asObject().get("created")!!.parse_KDateTime(context),
        updated = asObject().get("updated")!!.parse_KDateTime(context),
        computeTaskId = asObject().get("computeTaskId")!!.asValue().stringValue(),
        channel = asObject().get("channel")!!.parse_Ref_M2ChannelRecord(context),
        health = asObject().get("health")!!.parse_Ref_FleetHealth(context),
        temporaryId = asObject().get("temporaryId")?.asValue()?.stringValue(),
        arenaId = asObject().get("arenaId")!!.asValue().stringValue()
    )
}

fun JsonElement.parse_Ref_Fleet_Workspace(context: CallContext): Ref<Fleet_Workspace> {
    return context.registry.deserializeRef(this, context) { json, ctx -> json.parse_Fleet_Workspace(ctx) }
}

/**
 * Writes only selector() as the JSON value, so the referenced workspace's fields are not inlined.
 * A reader rebuilds the reference through parse_Ref_Fleet_Workspace and the registry.
 */
fun Ref<Fleet_Workspace>.jsonify_Ref_Fleet_Workspace(__builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(this.selector())
}

/**
 * Reads a whole JSON value as one string; jsonify_String writes it back unchanged.
 */
fun JsonElement.parse_String(context: CallContext): String {
    return this.asValue().stringValue()
}

fun String.jsonify_String(__builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(this)
}

/**
 * Reads a whole JSON value as one int; jsonify_Int writes it back unchanged.
 */
fun JsonElement.parse_Int(context: CallContext): Int {
    return this.asValue().intValue()
}

fun Int.jsonify_Int(__builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(this)
}

/**
 * Nullable counterpart of the workspace reference parser, used where an update may carry no
 * workspace.
 */
fun JsonElement.parse_RefNullable_Fleet_Workspace(context: CallContext): Ref<Fleet_Workspace>? {
    return context.registry.tryDeserializeRef(this, context) { json, ctx -> json.parse_Fleet_Workspace(ctx) }
}

/**
 * branch is required. workspaceRef is null both when the key is absent and when the registry
 * returns no reference, so an update can name a branch with no workspace. The matching writer
 * skips a null reference.
 */
fun JsonElement.parse_RunningWorkspacesInRepositoryUpdate(context: CallContext): RunningWorkspacesInRepositoryUpdate {
    return RunningWorkspacesInRepositoryUpdate(
        branch = asObject().get("branch")!!.asValue().stringValue(),
        workspaceRef = asObject().get("workspaceRef")?.let { it.parse_RefNullable_Fleet_Workspace(context) }
    )
}

/**
 * Unlike the update, the initial record requires workspaceRef and uses the non-null reference
 * parser.
 */
fun JsonElement.parse_RunningWorkspacesInRepositoryInitialRecord(context: CallContext): RunningWorkspacesInRepositoryInitialRecord {
    return RunningWorkspacesInRepositoryInitialRecord(
        branch = asObject().get("branch")!!.asValue().stringValue(),
        workspaceRef = asObject().get("workspaceRef")!!.parse_Ref_Fleet_Workspace(context)
    )
}

/**
 * Maps the array elements in order, with each element requiring both branch and workspaceRef.
 */
fun JsonElement.parse_List_RunningWorkspacesInRepositoryInitialRecord(context: CallContext): List<RunningWorkspacesInRepositoryInitialRecord> {
    return asArray().elements().map { it.parse_RunningWorkspacesInRepositoryInitialRecord(context) }
}

/**
 * Reads the "className" discriminator. "Just" requires a "value" holding a workspace reference,
 * "None" ignores any other keys and returns Maybe.None, and any other name throws
 * IllegalStateException. For example, {"className":"None"} gives Maybe.None, while
 * {"className":"Just"} without "value" throws NullPointerException.
 */
fun JsonElement.parse_Maybe_Ref_Fleet_Workspace(context: CallContext): Maybe<Ref<Fleet_Workspace>> {
    return when (asObject().get("className")!!.asValue().stringValue()) {
        "Just" -> {
            Maybe.Just(
                asObject().get("value")!!.parse_Ref_Fleet_Workspace(context)
            )
        }
        "None" -> {
            Maybe.None
        }
        else -> throw IllegalStateException("Class name is not found")
    }
}

/**
 * Parses the filter from a bare string by exact constant name; jsonify_FleetWorkspaceStateFilter
 * writes name to match.
 */
fun JsonElement.parse_FleetWorkspaceStateFilter(context: CallContext): FleetWorkspaceStateFilter {
    return FleetWorkspaceStateFilter.valueOf(
        this.asValue().stringValue()
    )
}

fun FleetWorkspaceStateFilter.jsonify_FleetWorkspaceStateFilter(__builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(this.name)
}

/**
 * offset is an optional string and batchSize a required int; an absent offset gives null.
 */
fun JsonElement.parse_BatchInfo(context: CallContext): BatchInfo {
    return BatchInfo(
        offset = asObject().get("offset")?.asValue()?.stringValue(),
        batchSize = asObject().get("batchSize")!!.asValue().intValue()
    )
}

/**
 * Always writes batchSize, and writes offset only when it is non-null, which matches
 * parse_BatchInfo.
 */
fun BatchInfo.jsonify_BatchInfo(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("batchSize", this.batchSize)
    this.offset?.let { offset ->
        __builder.put("offset", offset)
    }
}

/**
 * Each element must be a workspace reference that the required reference parser can read.
 */
fun JsonElement.parse_List_Ref_Fleet_Workspace(context: CallContext): List<Ref<Fleet_Workspace>> {
    return asArray().elements().map { it.parse_Ref_Fleet_Workspace(context) }
}

/**
 * next is a required string while totalCount is optional. data is an array of workspace
 * references, each resolved through the registry in array order.
 */
fun JsonElement.parse_Batch_Ref_Fleet_Workspace(context: CallContext): Batch<Ref<Fleet_Workspace>> {
    return Batch(
        next = asObject().get("next")!!.asValue().stringValue(),
        totalCount = asObject().get("totalCount")?.asValue()?.intValue(),
        data = asObject().get("data")!!.parse_List_Ref_Fleet_Workspace(context)
    )
}

/**
 * Writes data as an array of selectors, keeping the batch's element order. next follows, then
 * totalCount only when it is non-null.
 */
fun Batch<Ref<Fleet_Workspace>>.jsonify_Batch_Ref_Fleet_Workspace(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.putArray("data") {
        // Inside the putArray block the unqualified receiver is the array builder that provides
        // push, so the batch itself has to be reached through the labelled this.
        this@jsonify_Batch_Ref_Fleet_Workspace.data.forEach { element ->
            push(element.selector())
        }
    }
    __builder.put("next", this.next)
    this.totalCount?.let { totalCount ->
        __builder.put("totalCount", totalCount)
    }
}

/**
 * repositoryId is optional and workspaceRef is required.
 */
fun JsonElement.parse_WorkspaceInProjectUpdate(context: CallContext): WorkspaceInProjectUpdate {
    return WorkspaceInProjectUpdate(
        repositoryId = asObject().get("repositoryId")?.asValue()?.stringValue(),
        workspaceRef = asObject().get("workspaceRef")!!.parse_Ref_Fleet_Workspace(context)
    )
}

/**
 * Pairs an optional repositoryId with a required batch of workspace references.
 */
fun JsonElement.parse_WorkspacesInProjectRecordItem(context: CallContext): WorkspacesInProjectRecordItem {
    return WorkspacesInProjectRecordItem(
        repositoryId = asObject().get("repositoryId")?.asValue()?.stringValue(),
        workspacesBatch = asObject().get("workspacesBatch")!!.parse_Batch_Ref_Fleet_Workspace(context)
    )
}

fun JsonElement.parse_List_WorkspacesInProjectRecordItem(context: CallContext): List<WorkspacesInProjectRecordItem> {
    return asArray().elements().map { it.parse_WorkspacesInProjectRecordItem(context) }
}

/**
 * The "items" array is required. Each item goes through parse_WorkspacesInProjectRecordItem, so
 * any repository's batch that fails to parse fails the whole record.
 */
fun JsonElement.parse_WorkspacesInProjectInitialRecord(context: CallContext): WorkspacesInProjectInitialRecord {
    return WorkspacesInProjectInitialRecord(
        items = asObject().get("items")!!.parse_List_WorkspacesInProjectRecordItem(context)
    )
}

/**
 * All six fields are required; vcpus, memMb and volumeGb are ints and enabled is a boolean.
 */
fun JsonElement.parse_FleetInstance(context: CallContext): FleetInstance {
    return FleetInstance(
        id = asObject().get("id")!!.asValue().stringValue(),
        name = asObject().get("name")!!.asValue().stringValue(),
        vcpus = asObject().get("vcpus")!!.asValue().intValue(),
        memMb = asObject().get("memMb")!!.asValue().intValue(),
        volumeGb = asObject().get("volumeGb")!!.asValue().intValue(),
        enabled = asObject().get("enabled")!!.asValue().boolValue()
    )
}

fun JsonElement.parse_List_FleetInstance(context: CallContext): List<FleetInstance> {
    return asArray().elements().map { it.parse_FleetInstance(context) }
}

/**
 * Writes all six fields in alphabetical order with no optional handling, under the same keys
 * parse_FleetInstance reads.
 */
fun FleetInstance.jsonify_FleetInstance(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("enabled", this.enabled)
    __builder.put("id", this.id)
    __builder.put("memMb", this.memMb)
    __builder.put("name", this.name)
    __builder.put("vcpus", this.vcpus)
    __builder.put("volumeGb", this.volumeGb)
}

fun List<FleetInstance>.jsonify_List_FleetInstance(__builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    // Each instance is nested as its own object through value, so its fields are not spread into
    // the array. The index passed to the callback is ignored.
    __builder.array { forEachArrayIndexed { _, instance -> value { instance.jsonify_FleetInstance(this, __registry) } } }
}

fun FleetHealthState.jsonify_FleetHealthState(__builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(this.name)
}

/**
 * The object carries a single "value" string, the shape parse_KDateTime expects.
 */
fun KDateTime.jsonify_KDateTime(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("value", this.value)
}

/**
 * backendConnected, code, fsdConnected and temporaryId are skipped when null. archived, arenaId
 * and temporaryId are written from the object's properties, but parse_FleetHealth does not read
 * them back.
 */
fun FleetHealth.jsonify_FleetHealth(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("archived", this.archived)
    __builder.put("arenaId", this.arenaId)
    this.backendConnected?.let { backendConnected ->
        __builder.put("backendConnected", backendConnected)
    }
    this.code?.let { code ->
        __builder.put("code", code)
    }
    this.fsdConnected?.let { fsdConnected ->
        __builder.put("fsdConnected", fsdConnected)
    }
    // jsonify_FleetHealthState takes a JsonValueBuilderContext, so it writes the enum name
    // straight into putValue. The KDateTime writer below takes a JsonBuilderContext and is reached
    // through value, which gives the nested object form.
    __builder.putValue("healthState") {
        this@jsonify_FleetHealth.healthState?.let { healthState -> healthState.jsonify_FleetHealthState(this, __registry) }
    }
    __builder.put("id", this.id)
    __builder.put("projectId", this.projectId)
    this.temporaryId?.let { temporaryId ->
        __builder.put("temporaryId", temporaryId)
    }
    __builder.putValue("updated") {
        value { this@jsonify_FleetHealth.updated?.let { updated -> updated.jsonify_KDateTime(this, __registry) } }
    }
}

/**
 * Strict counterpart of parse_FleetWorkspaceSourceNullable: it handles the same className cases,
 * but an unknown name throws IllegalStateException instead of returning null.
 */
fun JsonElement.parse_FleetWorkspaceSource(context: CallContext): FleetWorkspaceSource {
    return when (asObject().get("className")!!.asValue().stringValue()) {
        "Branch" -> {
            FleetWorkspaceSource.Branch(
                branchName = asObject().get("branchName")!!.asValue().stringValue(),
                repoName = asObject().get("repoName")!!.asValue().stringValue(),
                revision = asObject().get("revision")!!.asValue().stringValue()
            )
        }
        "MergeRequest" -> {
            FleetWorkspaceSource.MergeRequest(
                number = asObject().get("number")!!.asValue().intValue()
            )
        }
        else -> throw IllegalStateException("Class name is not found")
    }
}

/**
 * Reads the Branch fields without checking className, so it suits callers that already know the
 * subtype.
 */
fun JsonElement.parse_Branch(context: CallContext): FleetWorkspaceSource.Branch {
    return FleetWorkspaceSource.Branch(
        branchName = asObject().get("branchName")!!.asValue().stringValue(),
        repoName = asObject().get("repoName")!!.asValue().stringValue(),
        revision = asObject().get("revision")!!.asValue().stringValue()
    )
}

/**
 * Writes only the three Branch fields, with no "className". Its output suits parse_Branch but not
 * parse_FleetWorkspaceSource, which requires the discriminator.
 */
fun FleetWorkspaceSource.Branch.jsonify_Branch(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("branchName", this.branchName)
    __builder.put("repoName", this.repoName)
    __builder.put("revision", this.revision)
}

/**
 * Reads the number without checking className, like parse_Branch does for branches.
 */
fun JsonElement.parse_MergeRequest(context: CallContext): FleetWorkspaceSource.MergeRequest {
    return FleetWorkspaceSource.MergeRequest(
        number = asObject().get("number")!!.asValue().intValue()
    )
}

/**
 * Writes no "className", so the output pairs with parse_MergeRequest rather than the
 * discriminating source parsers.
 */
fun FleetWorkspaceSource.MergeRequest.jsonify_MergeRequest(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("number", this.number)
}

/**
 * Writes the three sizes under the same keys parse_FleetWorkspaceResources reads, unconverted.
 */
fun FleetWorkspaceResources.jsonify_FleetWorkspaceResources(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("memoryMb", this.memoryMb)
    __builder.put("milliCpus", this.milliCpus)
    __builder.put("volumeGb", this.volumeGb)
}

fun FleetWorkspaceState.jsonify_FleetWorkspaceState(__builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(this.name)
}

/**
 * mergeRequestNumber is left out when null, and parse_WorkspaceVcsData reads its absence as null.
 */
fun Fleet_Workspace.WorkspaceVcsData.jsonify_WorkspaceVcsData(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("branchName", this.branchName)
    this.mergeRequestNumber?.let { mergeRequestNumber ->
        __builder.put("mergeRequestNumber", mergeRequestNumber)
    }
    __builder.put("repoName", this.repoName)
    __builder.put("revision", this.revision)
}

/**
 * Writes the workspace in alphabetical key order, covering the same keys parse_Fleet_Workspace
 * reads. created, updated and resources are nested objects, and state is a bare enum string.
 * temporaryId, ownerUser and vcsData are written only when non-null.
 */
fun Fleet_Workspace.jsonify_Fleet_Workspace(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("archived", this.archived)
    __builder.put("arenaId", this.arenaId)
    // channel and health are written as reference selectors, so a reader gets references back
    // through the registry, not the full channel or health records.
    __builder.put("channel", this.channel?.selector())
    __builder.put("computeTaskId", this.computeTaskId)
    __builder.putValue("created") {
        value { this@jsonify_Fleet_Workspace.created?.let { created -> created.jsonify_KDateTime(this, __registry) } }
    }
    __builder.put("externalId", this.externalId)
    __builder.put("health", this.health?.selector())
    __builder.put("id", this.id)
    __builder.put("name", this.name)
    __builder.put("number", this.number)
    __builder.put("ownerPrincipal", this.ownerPrincipal)
    this.ownerUser?.let { ownerUser ->
        __builder.put("ownerUser", ownerUser.selector())
    }
    __builder.put("projectId", this.projectId)
    __builder.putValue("resources") {
        value { this@jsonify_Fleet_Workspace.resources?.let { resources -> resources.jsonify_FleetWorkspaceResources(this, __registry) } }
    }
    __builder.putValue("state") {
        this@jsonify_Fleet_Workspace.state?.let { state -> state.jsonify_FleetWorkspaceState(this, __registry) }
    }
    this.temporaryId?.let { temporaryId ->
        __builder.put("temporaryId", temporaryId)
    }
    __builder.putValue("updated") {
        value { this@jsonify_Fleet_Workspace.updated?.let { updated -> updated.jsonify_KDateTime(this, __registry) } }
    }
    this.vcsData?.let { vcsData ->
        __builder.putValue("vcsData") {
            value { vcsData.jsonify_WorkspaceVcsData(this, __registry) }
        }
    }
}

/**
 * workspaceRef is written as its selector and is always present, because
 * parse_RunningWorkspacesInRepositoryInitialRecord requires it.
 */
fun RunningWorkspacesInRepositoryInitialRecord.jsonify_RunningWorkspacesInRepositoryInitialRecord(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("branch", this.branch)
    __builder.put("workspaceRef", this.workspaceRef?.selector())
}

/**
 * A null workspaceRef is left out, and the nullable reference parser reads its absence as null.
 */
fun RunningWorkspacesInRepositoryUpdate.jsonify_RunningWorkspacesInRepositoryUpdate(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("branch", this.branch)
    this.workspaceRef?.let { workspaceRef ->
        __builder.put("workspaceRef", workspaceRef.selector())
    }
}

/**
 * repositoryId is left out when null; workspaceRef is written as its selector.
 */
fun WorkspaceInProjectUpdate.jsonify_WorkspaceInProjectUpdate(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    this.repositoryId?.let { repositoryId ->
        __builder.put("repositoryId", repositoryId)
    }
    __builder.put("workspaceRef", this.workspaceRef?.selector())
}

/**
 * The batch is nested as an object through value, holding data, next and totalCount as
 * jsonify_Batch_Ref_Fleet_Workspace writes them.
 */
fun WorkspacesInProjectRecordItem.jsonify_WorkspacesInProjectRecordItem(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    this.repositoryId?.let { repositoryId ->
        __builder.put("repositoryId", repositoryId)
    }
    __builder.putValue("workspacesBatch") {
        value { this@jsonify_WorkspacesInProjectRecordItem.workspacesBatch?.let { workspacesBatch -> workspacesBatch.jsonify_Batch_Ref_Fleet_Workspace(this, __registry) } }
    }
}

fun WorkspacesInProjectInitialRecord.jsonify_WorkspacesInProjectInitialRecord(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    // Each item is pushed as a nested object, in list order, so
    // parse_List_WorkspacesInProjectRecordItem returns them in the same order.
    __builder.putArray("items") {
        this@jsonify_WorkspacesInProjectInitialRecord.items.forEach { element ->
            push { element.jsonify_WorkspacesInProjectRecordItem(this, __registry) }
        }
    }
}

/**
 * The parser ignores the element and builds a fresh instance, and the matching writer adds no
 * keys. Any JSON value therefore parses to an equivalent instance.
 */
fun JsonElement.parse_FleetWorkspaceTimelineChannelType(context: CallContext): FleetWorkspaceTimelineChannelType {
    return FleetWorkspaceTimelineChannelType()
}

fun FleetWorkspaceTimelineChannelType.jsonify_FleetWorkspaceTimelineChannelType(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
}

/**
 * Parses the filter from a bare string by exact constant name; an unknown string throws
 * IllegalArgumentException.
 */
fun JsonElement.parse_NotificationFilter(context: CallContext): NotificationFilter {
    return NotificationFilter.valueOf(
        this.asValue().stringValue()
    )
}

/**
 * Uses the same exact-name enum parsing as the notification filter; the writer emits name to
 * match.
 */
fun JsonElement.parse_M2EmailNotificationType(context: CallContext): M2EmailNotificationType {
    return M2EmailNotificationType.valueOf(
        this.asValue().stringValue()
    )
}

/**
 * filter and email are bare enum strings parsed by name. push is a required boolean, and
 * threadsSubscribed is null when absent.
 */
fun JsonElement.parse_ChannelSpecificDefaults(context: CallContext): ChannelSpecificDefaults {
    return ChannelSpecificDefaults(
        filter = asObject().get("filter")!!.parse_NotificationFilter(context),
        push = asObject().get("push")!!.asValue().boolValue(),
        email = asObject().get("email")!!.parse_M2EmailNotificationType(context),
        threadsSubscribed = asObject().get("threadsSubscribed")?.asValue()?.boolValue()
    )
}

/**
 * All three keys are required, and notificationDefaults is a nested object parsed by
 * parse_ChannelSpecificDefaults.
 */
fun JsonElement.parse_M2ChannelFleetWorkspaceTimelineInfo(context: CallContext): M2ChannelFleetWorkspaceTimelineInfo {
    return M2ChannelFleetWorkspaceTimelineInfo(
        notificationDefaults = asObject().get("notificationDefaults")!!.parse_ChannelSpecificDefaults(context),
        workspaceId = asObject().get("workspaceId")!!.asValue().stringValue(),
        workspaceName = asObject().get("workspaceName")!!.asValue().stringValue()
    )
}

fun M2EmailNotificationType.jsonify_M2EmailNotificationType(__builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(this.name)
}

fun NotificationFilter.jsonify_NotificationFilter(__builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.value(this.name)
}

/**
 * email and filter are written by name as bare strings inside putValue. push is always written,
 * and threadsSubscribed only when it is non-null.
 */
fun ChannelSpecificDefaults.jsonify_ChannelSpecificDefaults(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.putValue("email") {
        this@jsonify_ChannelSpecificDefaults.email?.let { email -> email.jsonify_M2EmailNotificationType(this, __registry) }
    }
    __builder.putValue("filter") {
        this@jsonify_ChannelSpecificDefaults.filter?.let { filter -> filter.jsonify_NotificationFilter(this, __registry) }
    }
    __builder.put("push", this.push)
    this.threadsSubscribed?.let { threadsSubscribed ->
        __builder.put("threadsSubscribed", threadsSubscribed)
    }
}

/**
 * Besides the three keys the parser reads, this writer adds canHavePinnedMessages, canHaveThreads
 * and showInContactListByDefault from the object's properties.
 * parse_M2ChannelFleetWorkspaceTimelineInfo does not take these three, so they are output only.
 */
fun M2ChannelFleetWorkspaceTimelineInfo.jsonify_M2ChannelFleetWorkspaceTimelineInfo(__builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.putValue("notificationDefaults") {
        value { this@jsonify_M2ChannelFleetWorkspaceTimelineInfo.notificationDefaults?.let { notificationDefaults -> notificationDefaults.jsonify_ChannelSpecificDefaults(this, __registry) } }
    }
    __builder.put("workspaceId", this.workspaceId)
    __builder.put("workspaceName", this.workspaceName)
    __builder.put("canHavePinnedMessages", this.canHavePinnedMessages)
    __builder.put("canHaveThreads", this.canHaveThreads)
    __builder.put("showInContactListByDefault", this.showInContactListByDefault)
}
