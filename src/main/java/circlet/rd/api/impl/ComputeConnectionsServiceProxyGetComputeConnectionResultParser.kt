/*
 * Private suspend parser that hands a JSON element and call context to
 * parse_ComputeConnectionDetailsDTO and returns a nullable details DTO.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.rd.api.compute.connections.ComputeConnectionDetailsDTO
import runtime.json.JsonElement

private suspend fun getComputeConnectionResultParser(
    json: JsonElement,
    context: CallContext
): ComputeConnectionDetailsDTO? = parse_ComputeConnectionDetailsDTO(json, context)
