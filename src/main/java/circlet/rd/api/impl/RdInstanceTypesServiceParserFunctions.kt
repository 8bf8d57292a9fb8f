/*
 * Parses instance type replies and writes the small value types they use. A full instance type
 * nests one CpuAmount and two MemoryAmounts, each a one-key object holding an int. The details
 * type wraps an instance type with two optional storage names. Batches and lists apply the element
 * parser to each entry in order. CPU and memory amounts can be both read and written, and each
 * writer emits exactly the key its parser reads, so the two round-trip.
 */
package circlet.rd.api.impl

import circlet.client.api.compute.CpuAmount
import circlet.client.api.compute.MemoryAmount
import circlet.platform.api.CallContext
import circlet.platform.api.serialization.ExtendableSerializationRegistry
import circlet.rd.api.spaceport.RdInstanceTypeComputeConnectionDTO
import circlet.rd.api.spaceport.RdInstanceTypeDTO
import circlet.rd.api.spaceport.RdInstanceTypeDetailsDTO
import circlet.rd.api.spaceport.RdInstanceTypeIdentifier
import runtime.batch.Batch
import runtime.json.JsonBuilderContext
import runtime.json.JsonElement
import runtime.json.asArray
import runtime.json.asObject
import runtime.json.asValue
import runtime.json.elements
import runtime.json.get
import runtime.json.intValue
import runtime.json.stringValue

// The parsers and writers of RdInstanceTypesService's arguments and replies.

fun parse_CpuAmount(json: JsonElement, context: CallContext): CpuAmount {
    // {"milliCpus":500} parses to CpuAmount(milliCpus = 500); a missing key throws
    // NullPointerException.
    return CpuAmount(milliCpus = json.asObject().get("milliCpus")!!.asValue().intValue())
}

fun jsonify_CpuAmount(value: CpuAmount, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("milliCpus", value.milliCpus)
}

fun parse_MemoryAmount(json: JsonElement, context: CallContext): MemoryAmount {
    return MemoryAmount(megabytes = json.asObject().get("megabytes")!!.asValue().intValue())
}

fun jsonify_MemoryAmount(value: MemoryAmount, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("megabytes", value.megabytes)
}

/**
 * Writes a one-key object holding only the id.
 */
fun jsonify_RdInstanceTypeIdentifier(value: RdInstanceTypeIdentifier, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("id", value.id)
}

/**
 * memory and volume both parse as MemoryAmount, so each reads its own "megabytes" key; only
 * computeConnectionId may be absent, and then it is null.
 */
fun parse_RdInstanceTypeDTO(json: JsonElement, context: CallContext): RdInstanceTypeDTO {
    return RdInstanceTypeDTO(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        name = json.asObject().get("name")!!.asValue().stringValue(),
        cpu = parse_CpuAmount(json.asObject().get("cpu")!!, context),
        memory = parse_MemoryAmount(json.asObject().get("memory")!!, context),
        volume = parse_MemoryAmount(json.asObject().get("volume")!!, context),
        computeConnectionId = json.asObject().get("computeConnectionId")?.asValue()?.stringValue()
    )
}

fun parse_List_RdInstanceTypeDTO(json: JsonElement, context: CallContext): List<RdInstanceTypeDTO> {
    return json.asArray().elements().map { parse_RdInstanceTypeDTO(it, context) }
}

/**
 * Same paging shape as the configuration batch: next and data are required, totalCount is
 * optional.
 */
fun parse_Batch_RdInstanceTypeDTO(json: JsonElement, context: CallContext): Batch<RdInstanceTypeDTO> {
    return Batch(
        next = json.asObject().get("next")!!.asValue().stringValue(),
        totalCount = json.asObject().get("totalCount")?.asValue()?.intValue(),
        data = parse_List_RdInstanceTypeDTO(json.asObject().get("data")!!, context)
    )
}

/**
 * The nested instanceType must be present and complete, while storageClass and volumeSnapshotClass
 * may each be missing and become null.
 */
fun parse_RdInstanceTypeDetailsDTO(json: JsonElement, context: CallContext): RdInstanceTypeDetailsDTO {
    return RdInstanceTypeDetailsDTO(
        instanceType = parse_RdInstanceTypeDTO(json.asObject().get("instanceType")!!, context),
        storageClass = json.asObject().get("storageClass")?.asValue()?.stringValue(),
        volumeSnapshotClass = json.asObject().get("volumeSnapshotClass")?.asValue()?.stringValue()
    )
}

/**
 * Both id and name are required strings.
 */
fun parse_RdInstanceTypeComputeConnectionDTO(json: JsonElement, context: CallContext): RdInstanceTypeComputeConnectionDTO {
    return RdInstanceTypeComputeConnectionDTO(
        id = json.asObject().get("id")!!.asValue().stringValue(),
        name = json.asObject().get("name")!!.asValue().stringValue()
    )
}

fun parse_List_RdInstanceTypeComputeConnectionDTO(json: JsonElement, context: CallContext): List<RdInstanceTypeComputeConnectionDTO> {
    return json.asArray().elements().map { parse_RdInstanceTypeComputeConnectionDTO(it, context) }
}
