/*
 * Client-side proxy that turns each RdWorkspaceHttpService method into a remote call by service
 * and method name. Each method builds a JSON parameter object holding the serialized workspace
 * identifier, runs inside the decorator's decorateApiCall, and passes the object to the
 * ApiService. Methods returning data also pass a parser that builds the typed result from the
 * response JSON.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.RdGatewayConnectionInfo
import circlet.rd.api.RdWorkspaceHttpService
import circlet.rd.api.RdWorkspaceWithoutRefs
import circlet.rd.api.WorkspaceIdentifier
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonObjectNode

internal class RdWorkspaceHttpServiceProxy(val __service: ApiService, val __decorator: ApiDecorator) : RdWorkspaceHttpService {
    init {
        // Runs on construction, so the service name and its version string are registered with the
        // ApiService before any method can be called.
        __service.registerVersion("RdWorkspaceHttpService", "6ff45af32cb0ce486a0c8edeedc406223c1dc634")
    }

    override suspend fun activateWorkspace(workspace: WorkspaceIdentifier): Unit = __decorator.decorateApiCall {
        val __parameters: JsonObject = JsonObjectWrapper(jsonObjectNode {
            "workspace".putValue {
                value {
                    // Serializes the identifier into the nested value builder, using the service's
                    // registry.
                    jsonify_WorkspaceIdentifier(workspace, this, __service.registry)
                }
        }
        })

        // No parser is passed, so the response body is not read into a result.
        __service.makeCall("RdWorkspaceHttpService", "activateWorkspace", __parameters, true)
    }

    override suspend fun gatewayConnectionInfo(workspace: WorkspaceIdentifier, version: String?): RdGatewayConnectionInfo = __decorator.decorateApiCall {
        val __parameters: JsonObject = JsonObjectWrapper(jsonObjectNode {
            "workspace".putValue {
                value {
                    jsonify_WorkspaceIdentifier(workspace, this, __service.registry)
                }
        }
            // A null version is left out of the parameters rather than sent as null.
            if (version != null) put("version", version)
        })

        // The response JSON and call context are parsed into an RdGatewayConnectionInfo.
        __service.makeCall("RdWorkspaceHttpService", "gatewayConnectionInfo", __parameters, true) { json, context -> parse_RdGatewayConnectionInfo(json, context) }
    }

    override suspend fun restartWorkspace(workspace: WorkspaceIdentifier): Unit = __decorator.decorateApiCall {
        val __parameters: JsonObject = JsonObjectWrapper(jsonObjectNode {
            "workspace".putValue {
                value {
                    jsonify_WorkspaceIdentifier(workspace, this, __service.registry)
                }
        }
        })

        // Same shape as activateWorkspace; only the method name differs.
        __service.makeCall("RdWorkspaceHttpService", "restartWorkspace", __parameters, true)
    }

    override suspend fun workspaceDetails(workspace: WorkspaceIdentifier): RdWorkspaceWithoutRefs = __decorator.decorateApiCall {
        val __parameters: JsonObject = JsonObjectWrapper(jsonObjectNode {
            "workspace".putValue {
                value {
                    jsonify_WorkspaceIdentifier(workspace, this, __service.registry)
                }
        }
        })

        // The response JSON is parsed into an RdWorkspaceWithoutRefs.
        __service.makeCall("RdWorkspaceHttpService", "workspaceDetails", __parameters, true) { json, context -> parse_RdWorkspaceWithoutRefs(json, context) }
    }

}
