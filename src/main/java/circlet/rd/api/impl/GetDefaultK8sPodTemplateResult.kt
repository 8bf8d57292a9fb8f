/*
 * Asks ComputeConnectionsService for its default K8s pod template and returns it as a String.
 */
package circlet.rd.api.impl

import circlet.platform.client.check
import circlet.rd.api.compute.connections.ComputeConnectionsService

import runtime.json.JsonObjectWrapper
import runtime.json.asValue
import runtime.json.jsonObjectNode
import runtime.json.stringValue

internal suspend fun ComputeConnectionsServiceProxy.getDefaultK8sPodTemplateResult(): String {
    check(ComputeConnectionsService.Flags.Initial, __service)
    // This call takes no arguments, so an empty JSON object is sent. The flag check still runs
    // first.
    val _call = jsonObjectNode {
    }
    // makeCallNotNull fits the non-null return type: a missing reply fails the call.
    return __service.makeCallNotNull("ComputeConnectionsService", "getDefaultK8sPodTemplate", JsonObjectWrapper(_call), true) { value, _ -> value.asValue().stringValue() }
}
