/*
 * Reads warmup replies from JSON. List parsers map each array element through the matching
 * single-item parser. Object parsers read required keys through !! and optional ones through ?.,
 * and hand nested values to other parsers. A missing required key or a failing element stops the
 * whole parse, so no partial list or object comes back. An empty array gives an empty list.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.api.Ref
import circlet.rd.api.FleetWarmupSnapshot
import circlet.rd.api.RdWarmupSnapshot
import circlet.rd.api.WarmupSnapshotsInRepo
import circlet.rd.api.warmup.DevfileForWarmup
import circlet.rd.api.warmup.Rd_WarmupExec
import circlet.rd.api.warmup.WarmupStepsStatuses
import runtime.batch.Batch
import runtime.json.JsonElement
import runtime.json.asArray
import runtime.json.asObject
import runtime.json.asValue
import runtime.json.elements
import runtime.json.get
import runtime.json.intValue
import runtime.json.stringValue

// The parsers of the warmup services (RdWarmupService, RdWarmupDataService, FleetWarmupDataService),
// in the plain form of ParserFunctions.kt.

fun parse_List_Ref_Rd_WarmupExec(json: JsonElement, context: CallContext): List<Ref<Rd_WarmupExec>> {
    return json.asArray().elements().map { parse_Ref_Rd_WarmupExec(it, context) }
}

/**
 * next is required and totalCount is optional, so {"next":"n","data":[]} gives an empty batch with
 * a null totalCount. data must be present and is parsed as a list of warmup exec refs.
 */
fun parse_Batch_Ref_Rd_WarmupExec(json: JsonElement, context: CallContext): Batch<Ref<Rd_WarmupExec>> {
    return Batch(
        next = json.asObject().get("next")!!.asValue().stringValue(),
        totalCount = json.asObject().get("totalCount")?.asValue()?.intValue(),
        data = parse_List_Ref_Rd_WarmupExec(json.asObject().get("data")!!, context)
    )
}

fun parse_DevfileForWarmup(json: JsonElement, context: CallContext): DevfileForWarmup {
    return DevfileForWarmup(path = json.asObject().get("path")!!.asValue().stringValue())
}

fun parse_List_DevfileForWarmup(json: JsonElement, context: CallContext): List<DevfileForWarmup> {
    return json.asArray().elements().map { parse_DevfileForWarmup(it, context) }
}

/** statuses is a JSON object: step name to status. */
fun parse_WarmupStepsStatuses(json: JsonElement, context: CallContext): WarmupStepsStatuses {
    // Each field name of the inner object becomes a map key, paired with its value as parsed by
    // parse_WarmupExecutionStatus. associateWith keeps the order in which fieldNames yields the
    // names, and an object with no fields gives an empty map.
    val statuses = json.asObject().get("statuses")!!.asObject()
    return WarmupStepsStatuses(
        statuses = statuses.node.fieldNames().asSequence().associateWith { parse_WarmupExecutionStatus(statuses.get(it)!!, context) }
    )
}

fun parse_RdWarmupSnapshot(json: JsonElement, context: CallContext): RdWarmupSnapshot {
    return RdWarmupSnapshot(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        branch = json.asObject().get("branch")!!.asValue().stringValue(),
        revision = json.asObject().get("revision")!!.asValue().stringValue()
    )
}

fun parse_List_RdWarmupSnapshot(json: JsonElement, context: CallContext): List<RdWarmupSnapshot> {
    return json.asArray().elements().map { parse_RdWarmupSnapshot(it, context) }
}

/**
 * Reads the same three required keys as parse_RdWarmupSnapshot but builds the Fleet type, which is
 * the one WarmupSnapshotsInRepo holds in its snapshots list.
 */
fun parse_FleetWarmupSnapshot(json: JsonElement, context: CallContext): FleetWarmupSnapshot {
    return FleetWarmupSnapshot(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        branch = json.asObject().get("branch")!!.asValue().stringValue(),
        revision = json.asObject().get("revision")!!.asValue().stringValue()
    )
}

fun parse_List_FleetWarmupSnapshot(json: JsonElement, context: CallContext): List<FleetWarmupSnapshot> {
    return json.asArray().elements().map { parse_FleetWarmupSnapshot(it, context) }
}

fun parse_WarmupSnapshotsInRepo(json: JsonElement, context: CallContext): WarmupSnapshotsInRepo {
    return WarmupSnapshotsInRepo(
        repo = json.asObject().get("repo")!!.asValue().stringValue(),
        snapshots = parse_List_FleetWarmupSnapshot(json.asObject().get("snapshots")!!, context)
    )
}

fun parse_List_WarmupSnapshotsInRepo(json: JsonElement, context: CallContext): List<WarmupSnapshotsInRepo> {
    return json.asArray().elements().map { parse_WarmupSnapshotsInRepo(it, context) }
}
