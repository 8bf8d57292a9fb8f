/*
 * Acts as a client proxy for the personal workspaces service, turning each call into a JSON
 * request sent through ApiService inside ApiDecorator.decorateApiCall. The two channel methods
 * build a payload from their non-null arguments and open a flux channel under a fresh id. They
 * then make the initial call with that id in the packet meta and return the channel paired with
 * the initial record. The channel and its parser exist before the call that names the id, and
 * termination handling is attached only after the initial record is parsed. The project list
 * method is a plain request with an empty payload.
 */
package circlet.rd.api.impl

import circlet.client.api.PR_Project
import circlet.client.api.ProjectKey
import circlet.platform.api.FluxId
import circlet.platform.api.InitializedChannel
import circlet.platform.api.PacketMeta
import circlet.platform.api.Ref
import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.platform.client.CallContext
import circlet.platform.client.ParseResult
import circlet.platform.client.channel
import circlet.platform.client.handleTermination
import circlet.rd.api.PersonalWorkspaceUpdate
import circlet.rd.api.PersonalWorkspacesForWidgets
import circlet.rd.api.PersonalWorkspacesInitialRecord
import circlet.rd.api.RdPersonalWorkspacesService
import circlet.rd.api.RdWorkspaceStateFilter
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import libraries.coroutines.extra.LifetimeSource
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

@Suppress("FunctionName", "UNCHECKED_CAST")
internal class RdPersonalWorkspacesServiceProxy(
    val __service: ApiService,
    val __decorator: ApiDecorator
) : RdPersonalWorkspacesService {
    init {
        // Runs once per proxy construction, registering the service name together with a fixed
        // version string on the shared ApiService.
        __service.registerVersion("RdPersonalWorkspacesService", "3ce5e1cd69148fbe7eb8aaa309234b63e606f0db")
    }

    /**
     * Each nullable argument is left out of the payload when null rather than sent as a JSON null;
     * for example, only ideTypeId set gives {"ideTypeId": ...}.
     */
    override suspend fun getPersonalWorkspacesChannel(
        lifetime: LifetimeSource,
        stateFilter: RdWorkspaceStateFilter?,
        ideTypeId: String?,
        devConfig: String?,
        initialBatchSize: Int?
    ): InitializedChannel<PersonalWorkspaceUpdate, PersonalWorkspacesInitialRecord> {
        return __decorator.decorateApiCall {
            val __factory = JsonNodeFactory(false)
            val __root = __factory.objectNode()
            val __p = JsonBuilderContext(__root, __factory, jsonTreeParser)

            // The filter is serialized straight into a child context named stateFilter, using the
            // service registry for any nested types.
            if (stateFilter != null) {
                jsonify_RdWorkspaceStateFilter(
                    stateFilter,
                    __p.putContext("stateFilter"),
                    __service.registry
                )
            }

            if (ideTypeId != null) {
                __p.put("ideTypeId", ideTypeId)
            }

            if (devConfig != null) {
                __p.put("devConfig", devConfig)
            }

            if (initialBatchSize != null) {
                __p.put("initialBatchSize", initialBatchSize)
            }

            val __payload: JsonObject = JsonObjectWrapper(__root)

            // The id joins the service and method name with a number from nextId, so each call
            // gets its own channel id as long as nextId does not repeat.
            val __fluxId = FluxId("RdPersonalWorkspacesService::getPersonalWorkspacesChannel/${__service.nextId()}")
            // Later packets on this channel are parsed as workspace updates, while the initial
            // record uses a different parser below.
            val __flux = channel<PersonalWorkspaceUpdate>(__fluxId, __service, lifetime) { __packet ->
                // Each flux update is parsed with a fresh call context
                val __context = CallContext(__service)
                ParseResult(parse_PersonalWorkspaceUpdate(__packet.payload, __context), __context)
            }

            val __meta = PacketMeta(flux = __fluxId.fluxId)
            // The initial record comes back as the call result, and makeCallNotNull means a
            // null result is not accepted. Later packets go through the channel parser above.
            val __initialRecord = __service.makeCallNotNull<PersonalWorkspacesInitialRecord>(
                "flux/RdPersonalWorkspacesService", "getPersonalWorkspacesChannel",
                __payload,
                canWrap = false,
                meta = __meta,
                parser = { __json, __context ->
                    parse_PersonalWorkspacesInitialRecord(
                        __json,
                        __context
                    )
                }
            )
            // This is reached only if makeCallNotNull returns, so a failed or null initial call
            // never attaches termination handling and the error passes out through
            // decorateApiCall.
            handleTermination(__fluxId, __service, lifetime)
            InitializedChannel(__flux, __initialRecord)
        }
    }

    /**
     * Unlike the optional arguments, limit is always present in the payload.
     */
    override suspend fun getPersonalWorkspacesForWidgetsChannel(
        lifetime: LifetimeSource,
        projectKey: ProjectKey?,
        mrNumber: Int?,
        limit: Int
    ): InitializedChannel<PersonalWorkspacesForWidgets, PersonalWorkspacesForWidgets> {
        return __decorator.decorateApiCall {
            val __factory = JsonNodeFactory(false)
            val __root = __factory.objectNode()
            val __p = JsonBuilderContext(__root, __factory, jsonTreeParser)

            if (projectKey != null) {
                // The key is built in its own object node through a new builder context that
                // reuses the child context's factory and mapper. The stateFilter path above works
                // differently, writing directly into the child context.
                val __projectKeyContext = __p.putContext("projectKey")
                val __projectKeyNode = __projectKeyContext.factory.objectNode()
                jsonify_ProjectKey(
                    projectKey,
                    JsonBuilderContext(__projectKeyNode, __projectKeyContext.factory, __projectKeyContext.mapper),
                    __service.registry
                )
                // Until nodeSetter runs, the filled node is not attached under projectKey in the
                // root payload.
                __projectKeyContext.nodeSetter(__projectKeyNode)
            }

            if (mrNumber != null) {
                __p.put("mrNumber", mrNumber)
            }

            // No range check happens here, so zero or negative values are sent as given.
            __p.put("limit", limit)

            val __payload: JsonObject = JsonObjectWrapper(__root)

            val __fluxId =
                FluxId("RdPersonalWorkspacesService::getPersonalWorkspacesForWidgetsChannel/${__service.nextId()}")
            val __flux = channel<PersonalWorkspacesForWidgets>(__fluxId, __service, lifetime) { __packet ->
                // Each flux update is parsed with a fresh call context
                val __context = CallContext(__service)
                ParseResult(parse_PersonalWorkspacesForWidgets(__packet.payload, __context), __context)
            }

            val __meta = PacketMeta(flux = __fluxId.fluxId)
            // Here the initial record and later updates share one type and one parser.
            val __initialRecord = __service.makeCallNotNull<PersonalWorkspacesForWidgets>(
                "flux/RdPersonalWorkspacesService", "getPersonalWorkspacesForWidgetsChannel",
                __payload,
                canWrap = false,
                meta = __meta,
                parser = { __json, __context ->
                    parse_PersonalWorkspacesForWidgets(
                        __json,
                        __context
                    )
                }
            )
            handleTermination(__fluxId, __service, lifetime)
            InitializedChannel(__flux, __initialRecord)
        }
    }

    override suspend fun projectsWithPersonalWorkspace(): List<Ref<PR_Project>> {
        // No arguments are taken, so the request body is an empty JSON object.
        return __decorator.decorateApiCall {
            val __factory = JsonNodeFactory(false)
            val __root = __factory.objectNode()
            val __payload: JsonObject = JsonObjectWrapper(__root)
            // Unlike the channel calls, this uses the service route without the flux prefix,
            // passes canWrap as true and sends no packet meta.
            __service.makeCallNotNull<List<Ref<PR_Project>>>(
                "RdPersonalWorkspacesService", "projectsWithPersonalWorkspace",
                __payload,
                canWrap = true,
                parser = { __json, __context ->
                    parse_List_Ref_PR_Project(
                        __json,
                        __context
                    )
                }
            )
        }
    }
}
