package circlet.rd.api.impl

import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.RdWorkspaceHttpService
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonObjectNode

internal class RdWorkspaceHttpServiceProxy(__service: ApiService, __decorator: ApiDecorator) : RdWorkspaceHttpService {
    val __service : ApiService
    val __decorator: ApiDecorator

    init {
        this.__service = __service
        this.__decorator = __decorator

        // Runs once per proxy, before any call can go out. The name must match the service name
        // passed to every makeCall below.
        __service.registerVersion("RdWorkspaceHttpService", "6ff45af32cb0ce486a0c8edeedc406223c1dc634")
    }

    override suspend fun activateWorkspace(workspace: circlet.rd.api.WorkspaceIdentifier): Unit = __decorator.decorateApiCall {
        val __parameters: JsonObject = JsonObjectWrapper(jsonObjectNode {
            "workspace".putValue {
                value {
                    // Nested under "workspace"; serialization goes through the service's registry.
                    jsonify_WorkspaceIdentifier(workspace, this, __service.registry)
                }
        }
        })

        // No parser is passed, so any reply body is ignored and the call returns Unit.
        __service.makeCall("RdWorkspaceHttpService", "activateWorkspace", __parameters, true)
    }

    override suspend fun gatewayConnectionInfo(workspace: circlet.rd.api.WorkspaceIdentifier, version: kotlin.String?): circlet.rd.api.RdGatewayConnectionInfo = __decorator.decorateApiCall {
        val __parameters: JsonObject = JsonObjectWrapper(jsonObjectNode {
            "workspace".putValue {
                value {
                    jsonify_WorkspaceIdentifier(workspace, this, __service.registry)
                }
        }
            // A null version leaves the "version" key out of the request entirely; no explicit
            // null is sent.
            if (version != null) put("version", version)
        })

        // The name strings passed here must match the interface method. The reply is turned into
        // the return value by parse_RdGatewayConnectionInfo.
        val __res = __service.makeCall("RdWorkspaceHttpService", "gatewayConnectionInfo", __parameters, true) { json, context -> parse_RdGatewayConnectionInfo(json, context) }
        __res
    }

    override suspend fun restartWorkspace(workspace: circlet.rd.api.WorkspaceIdentifier): Unit = __decorator.decorateApiCall {
        val __parameters: JsonObject = JsonObjectWrapper(jsonObjectNode {
            "workspace".putValue {
                value {
                    jsonify_WorkspaceIdentifier(workspace, this, __service.registry)
                }
        }
        })

        __service.makeCall("RdWorkspaceHttpService", "restartWorkspace", __parameters, true)
    }

    override suspend fun workspaceDetails(workspace: circlet.rd.api.WorkspaceIdentifier): circlet.rd.api.RdWorkspaceWithoutRefs = __decorator.decorateApiCall {
        val __parameters: JsonObject = JsonObjectWrapper(jsonObjectNode {
            "workspace".putValue {
                value {
                    jsonify_WorkspaceIdentifier(workspace, this, __service.registry)
                }
        }
        })

        val __res = __service.makeCall("RdWorkspaceHttpService", "workspaceDetails", __parameters, true) { json, context -> parse_RdWorkspaceWithoutRefs(json, context) }
        __res
    }

}
