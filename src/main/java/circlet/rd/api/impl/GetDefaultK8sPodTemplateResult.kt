package circlet.rd.api.impl

import circlet.platform.client.circlet.platform.client.check
import circlet.rd.api.compute.connections.ComputeConnectionsService

import runtime.json.JsonObjectWrapper
import runtime.json.asValue
import runtime.json.jsonObjectNode
import runtime.json.stringValue

internal suspend fun ComputeConnectionsServiceProxy.getDefaultK8sPodTemplateResult(): String? {
    check(ComputeConnectionsService.Flags.Initial, __service)
    val _call = jsonObjectNode {
    }
    // Plain makeCall allows a null return: a missing reply, or one asValue() does not read as a
    // value, gives null.
    val _result = __service.makeCall("ComputeConnectionsService", "getDefaultK8sPodTemplate", JsonObjectWrapper(_call), true) { value, __ -> value.asValue()?.stringValue() }
    return _result
}
