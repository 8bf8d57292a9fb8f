/*
 * Sends the getK8sConnectionOperatorDeploymentTemplate request of ComputeConnectionsService and
 * returns the single decoded template. It follows the same sequence as the connection check. The
 * call object captures the proxy and an optional Kubernetes identifier, checks the Initial flag,
 * serializes the request into a Jackson tree, and hands it to makeCallNotNull with a template
 * decoder. The extension function below is the entry point that builds the call and runs it.
 */
package circlet.rd.api.impl

import circlet.platform.api.CallContext
import circlet.platform.client.ApiService
import circlet.platform.client.check
import circlet.rd.api.compute.connections.ComputeConnectionIdentifier
import circlet.rd.api.compute.connections.ComputeConnectionsService
import circlet.rd.api.compute.connections.K8sConnectionOperatorDeploymentTemplate
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonElement
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

private class K8sConnectionOperatorDeploymentTemplateCall(private val proxy: ComputeConnectionsServiceProxy, private val identifier: ComputeConnectionIdentifier.K8s?) {
    public suspend operator fun invoke(): K8sConnectionOperatorDeploymentTemplate {
            check(ComputeConnectionsService.Flags.Initial, proxy._service)
            val factory = JsonNodeFactory(false)
            val requestNode = factory.objectNode()
            val requestRoot = JsonBuilderContext(requestNode, factory, jsonTreeParser)
            // The block keeps the nested builder's variables local. It runs unconditionally,
            // unlike the null guard in the check call.
            run {
                val context = requestRoot.putContext("identifier")

                // The "identifier" field is always written, as an empty object when there is no identifier.
                val objNode = context.factory.objectNode()
                val identifierBuilder = JsonBuilderContext(objNode, context.factory, context.mapper)
                if (identifier != null) {
                    // The identifier is serialized through the service registry into the nested
                    // node. For a null identifier the body stays {"identifier":{}}.
                    jsonify_K8s(identifier, identifierBuilder, proxy._service.registry)
                }
                context.nodeSetter(objNode)
            }
            val requestJsonObject: JsonObject = JsonObjectWrapper(requestNode)
            val responseDecoder: suspend (JsonElement, CallContext) -> K8sConnectionOperatorDeploymentTemplate = { node, context ->
                parse_K8sConnectionOperatorDeploymentTemplate(node, context)
            }
            // The template decoder produces one non-null template from the response rather than a
            // list.
            return proxy._service.makeCallNotNull("ComputeConnectionsService", "getK8sConnectionOperatorDeploymentTemplate", requestJsonObject, true, null, responseDecoder)}
}

internal suspend fun ComputeConnectionsServiceProxy.getK8sConnectionOperatorDeploymentTemplateResult(identifier: ComputeConnectionIdentifier.K8s?) =
    K8sConnectionOperatorDeploymentTemplateCall(this, identifier)()
