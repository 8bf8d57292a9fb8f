/*
 * Sends the testK8sConnection request of ComputeConnectionsService and returns the decoded list of
 * Kubernetes connection check results. A one-shot call object holds the proxy and an optional
 * identifier. Invoking it runs the Initial flag check, builds a Jackson object tree as the request
 * body, and passes that body with a list decoder to makeCallNotNull. The extension function at the
 * end creates and invokes the call in one step.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.client.ApiService
import circlet.platform.client.check
import circlet.rd.api.compute.connections.ComputeConnectionIdentifier
import circlet.rd.api.compute.connections.ComputeConnectionsService
import circlet.rd.api.compute.connections.K8sConnectionCheckResultDTO
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonElement
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

private class K8sConnectionCheckCall(private val proxy: ComputeConnectionsServiceProxy, private val identifier: ComputeConnectionIdentifier.K8s?) {
    public suspend operator fun invoke(): List<K8sConnectionCheckResultDTO> {
            check(ComputeConnectionsService.Flags.Initial, proxy._service)
            val factory = JsonNodeFactory(false)
            val requestNode = factory.objectNode()
            val requestRoot = JsonBuilderContext(requestNode, factory, jsonTreeParser)
            // With a null identifier the request carries no "identifier" key at all, so the body
            // is just {}. The deployment-template call instead always sends an "identifier"
            // object.
            if (identifier != null) {
                kotlin.run {
                    val context = requestRoot.putContext("identifier")

                    val objNode = context.factory.objectNode()
                    val identifierBuilder = JsonBuilderContext(objNode, context.factory, context.mapper)
                    // Fields are written into the nested node first, and only then is that node
                    // attached under "identifier" by nodeSetter.
                    jsonify_K8s(identifier, identifierBuilder, proxy._service.registry)
                    context.nodeSetter(objNode)
                }
            }
            val requestJsonObject: JsonObject = JsonObjectWrapper(requestNode)
            // The service applies this decoder to the response element and call context.
            val responseDecoder: suspend (JsonElement, CallContext) -> List<K8sConnectionCheckResultDTO> = { node, context ->
                parse_List_K8sConnectionCheckResultDTO(node, context)
            }
            return proxy._service.makeCallNotNull("ComputeConnectionsService", "testK8sConnection", requestJsonObject, true, null, responseDecoder)
    }
}

internal suspend fun ComputeConnectionsServiceProxy.testK8sConnectionResult(identifier: ComputeConnectionIdentifier.K8s?) = K8sConnectionCheckCall(this, identifier)()
