/*
 * Builds the IDE catalogue, IDE versions, feeds, cleanup settings and instance types from JSON,
 * and writes the feed, cleanup and sort order arguments. List parsers expect a bare JSON array and
 * map each element through the single-item parser, keeping order. FeedAuth is the only polymorphic
 * type. Its writer records the subclass simple name as className beside the fields, and its parser
 * switches on that name and hands the same object to the matching subclass parser. Several parsers
 * reuse ones from ParserFunctions.kt, such as parse_IdeType, parse_PreferredIdeVersion and
 * parse_RdWorkspaceResources.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import circlet.rd.api.BasicFeedAuth
import circlet.rd.api.BearerFeedAuth
import circlet.rd.api.DevenvCleanupConfig
import circlet.rd.api.FeedAuth
import circlet.rd.api.IdeFeed
import circlet.rd.api.IdeType
import circlet.rd.api.IdeVersionSortOrder
import circlet.rd.api.RdCleanupConfig
import circlet.rd.api.RdInstanceType
import circlet.rd.api.UpsertIdeFeed
import circlet.rd.api.WarmupCleanupConfig
import circlet.rd.api.ide.versions.IdeVersionDetails
import circlet.rd.api.ide.versions.IdeVersionQuality
import circlet.rd.api.ide.versions.VerifiedPreferredIdeVersion
import runtime.batch.Batch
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
import runtime.json.stringValue

// The parsers and writers of RdConfigService's types, in the plain form of ParserFunctions.kt.

fun parse_List_IdeType(json: JsonElement, context: CallContext): List<IdeType> {
    // An empty array yields an empty list, and one malformed IDE entry fails the whole list.
    return json.asArray().elements().map { parse_IdeType(it, context) }
}

fun parse_IdeVersionQuality(json: JsonElement, context: CallContext): IdeVersionQuality {
    return IdeVersionQuality(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        name = json.asObject().get("name")!!.asValue().stringValue()
    )
}

fun parse_List_IdeVersionQuality(json: JsonElement, context: CallContext): List<IdeVersionQuality> {
    return json.asArray().elements().map { parse_IdeVersionQuality(it, context) }
}

fun parse_IdeVersionDetails(json: JsonElement, context: CallContext): IdeVersionDetails {
    // All three keys are required, so a version without a quality fails.
    return IdeVersionDetails(
        buildNumber = json.asObject().get("buildNumber")!!.asValue().stringValue(),
        versionName = json.asObject().get("versionName")!!.asValue().stringValue(),
        quality = json.asObject().get("quality")!!.asValue().stringValue()
    )
}

fun parse_Batch_IdeVersionDetails(json: JsonElement, context: CallContext): Batch<IdeVersionDetails> {
    // next is required, totalCount is optional, and data must be an array of version objects.
    return Batch(
        next = json.asObject().get("next")!!.asValue().stringValue(),
        totalCount = json.asObject().get("totalCount")?.asValue()?.intValue(),
        data = json.asObject().get("data")!!.asArray().elements().map { parse_IdeVersionDetails(it, context) }
    )
}

fun jsonify_IdeVersionSortOrder(value: IdeVersionSortOrder, __builder: JsonValueBuilderContext, __registry: ExtendableSerializationRegistry) {
    // Emitted as the bare constant name through a value builder, not wrapped in an object.
    __builder.value(value.name)
}

fun parse_VerifiedPreferredIdeVersion(json: JsonElement, context: CallContext): VerifiedPreferredIdeVersion {
    // Both keys are required. The nested preferred version may itself be {}, since its own fields
    // are optional.
    return VerifiedPreferredIdeVersion(
        preferredVersion = parse_PreferredIdeVersion(json.asObject().get("preferredVersion")!!, context),
        verified = json.asObject().get("verified")!!.asValue().boolValue()
    )
}

fun parse_BasicFeedAuth(json: JsonElement, context: CallContext): BasicFeedAuth {
    return BasicFeedAuth(
        username = json.asObject().get("username")!!.asValue().stringValue(),
        password = json.asObject().get("password")!!.asValue().stringValue()
    )
}

fun parse_BearerFeedAuth(json: JsonElement, context: CallContext): BearerFeedAuth {
    return BearerFeedAuth(token = json.asObject().get("token")!!.asValue().stringValue())
}

fun parse_FeedAuth(json: JsonElement, context: CallContext): FeedAuth {
    // Subclass parsers get the whole object, not a nested key, because the writer puts username
    // and password, or token, next to className. For example
    // {"className":"BearerFeedAuth","token":"t"} yields BearerFeedAuth(token = "t"), and unknown
    // names throw IllegalStateException.
    return when (json.asObject().get("className")!!.asValue().stringValue()) {
        "BasicFeedAuth" -> parse_BasicFeedAuth(json, context)
        "BearerFeedAuth" -> parse_BearerFeedAuth(json, context)
        else -> throw IllegalStateException("Class name is not found")
    }
}

fun jsonify_FeedAuth(value: FeedAuth, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    // The simple name of BasicFeedAuth or BearerFeedAuth is exactly the string parse_FeedAuth
    // matches, so written values parse back to the same subclass.
    __builder.put("className", value::class.simpleName!!)
    when (value) {
        is BasicFeedAuth -> {
            // Keys are written in alphabetical order here and in the other writers of this file.
            // The parsers look keys up by name, so the order does not affect reading.
            __builder.put("password", value.password)
            __builder.put("username", value.username)
        }
        is BearerFeedAuth -> __builder.put("token", value.token)
    }
}

fun parse_UpsertIdeFeed(json: JsonElement, context: CallContext): UpsertIdeFeed {
    // auth is optional, but when present it must be an object that carries className.
    return UpsertIdeFeed(
        name = json.asObject().get("name")!!.asValue().stringValue(),
        url = json.asObject().get("url")!!.asValue().stringValue(),
        auth = json.asObject().get("auth")?.let { parse_FeedAuth(it, context) }
    )
}

fun jsonify_UpsertIdeFeed(value: UpsertIdeFeed, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    // A null auth leaves the key out. Otherwise it is nested as an object with its own className.
    value.auth?.let { __builder.putValue("auth") { value { jsonify_FeedAuth(it, this, __registry) } } }
    __builder.put("name", value.name)
    __builder.put("url", value.url)
}

fun parse_IdeFeed(json: JsonElement, context: CallContext): IdeFeed {
    return IdeFeed(
        name = json.asObject().get("name")!!.asValue().stringValue(),
        url = json.asObject().get("url")!!.asValue().stringValue(),
        enabled = json.asObject().get("enabled")!!.asValue().boolValue()
    )
}

fun parse_List_IdeFeed(json: JsonElement, context: CallContext): List<IdeFeed> {
    return json.asArray().elements().map { parse_IdeFeed(it, context) }
}

fun parse_DevenvCleanupConfig(json: JsonElement, context: CallContext): DevenvCleanupConfig {
    // afterDays is a required int. The devenv and warmup cleanup configs share this exact shape
    // but remain separate types with separate parsers and writers.
    return DevenvCleanupConfig(
        enabled = json.asObject().get("enabled")!!.asValue().boolValue(),
        afterDays = json.asObject().get("afterDays")!!.asValue().intValue()
    )
}

fun jsonify_DevenvCleanupConfig(value: DevenvCleanupConfig, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("afterDays", value.afterDays)
    __builder.put("enabled", value.enabled)
}

fun parse_WarmupCleanupConfig(json: JsonElement, context: CallContext): WarmupCleanupConfig {
    return WarmupCleanupConfig(
        enabled = json.asObject().get("enabled")!!.asValue().boolValue(),
        afterDays = json.asObject().get("afterDays")!!.asValue().intValue()
    )
}

fun jsonify_WarmupCleanupConfig(value: WarmupCleanupConfig, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("afterDays", value.afterDays)
    __builder.put("enabled", value.enabled)
}

fun parse_RdCleanupConfig(json: JsonElement, context: CallContext): RdCleanupConfig {
    // Both sub-configs are required, so an object missing either cleanup section fails.
    return RdCleanupConfig(
        devenvCleanup = parse_DevenvCleanupConfig(json.asObject().get("devenvCleanup")!!, context),
        warmupCleanup = parse_WarmupCleanupConfig(json.asObject().get("warmupCleanup")!!, context)
    )
}

fun parse_RdInstanceType(json: JsonElement, context: CallContext): RdInstanceType {
    // resources uses the workspace resources parser, so milliCpus, memoryMb and volumeGb must all
    // be present.
    return RdInstanceType(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        name = json.asObject().get("name")!!.asValue().stringValue(),
        resources = parse_RdWorkspaceResources(json.asObject().get("resources")!!, context)
    )
}

fun parse_List_RdInstanceType(json: JsonElement, context: CallContext): List<RdInstanceType> {
    // An empty array yields an empty list, and one malformed instance type fails the whole list.
    return json.asArray().elements().map { parse_RdInstanceType(it, context) }
}
