/*
 * Client-side implementation of RdDevConfigurationsService that turns each call into a remote
 * request through the injected ApiService. Each method builds a JSON argument object with
 * jsonObjectNode, writes complex values with jsonify_* helpers that take __service.registry, and
 * sends it under the service name "RdDevConfigurationsService" and the method's own name. Every
 * request runs inside __decorator.decorateApiCall. Methods with a result use makeCallNotNull with
 * a matching parse_* function; delete and update use makeCall and return Unit. The constructor
 * registers a version string for the service name before any call can be made.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectIdentifier
import circlet.platform.api.Ref
import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.devconfig.ConfigVisibility
import circlet.rd.api.spaceport.DevConfigurationParticipantAccessInfoDTO
import circlet.rd.api.spaceport.DevConfigurationParticipantDTOIn
import circlet.rd.api.spaceport.InstanceTypeFrozenFilter
import circlet.rd.api.spaceport.RdCreateDevConfiguration
import circlet.rd.api.spaceport.RdDevConfiguration
import circlet.rd.api.spaceport.RdDevConfigurationsService
import circlet.rd.api.spaceport.RdUpdateDevConfiguration
import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.json.JsonObjectWrapper
import runtime.json.jsonObjectNode

/**
 * Holds no state besides the two injected collaborators, so one instance can serve any number of
 * calls, and every request goes through the same service and decorator.
 */
internal class RdDevConfigurationsServiceProxy(
    val __service: ApiService,
    val __decorator: ApiDecorator,
) : RdDevConfigurationsService {
    /**
     * Runs once per proxy instance, so the service name is registered with its version identifier
     * before any method below sends a request under that name.
     */
    init {
        __service.registerVersion(
            "RdDevConfigurationsService",
            "4006491bd6131cbc6aec016f8a250fa9422e9a6b"
        )
    }

    /**
     * Builds the argument object in this order: batchInfo, optional project, owner, optional
     * computeConnectionId, instanceTypeFrozenFilter. When project is null the "project" key is
     * left out rather than written as null, and the same holds for computeConnectionId.
     */
    override suspend fun availableConfigurations(
        batchInfo: BatchInfo,
        project: ProjectIdentifier?,
        owner: ConfigVisibility,
        computeConnectionId: String?,
        instanceTypeFrozenFilter: InstanceTypeFrozenFilter,
    ): Batch<Ref<RdDevConfiguration>> {
        return this.__decorator.decorateApiCall {
            val _args = jsonObjectNode {
                "batchInfo".putValue {
                    value {
                        if (batchInfo != null)
                            jsonify_BatchInfo(
                                batchInfo,
                                this,
                                __service.registry
                            )
                    }
                };
                // The if guards only the "project" putValue call, so for a null project no key is
                // added and the owner entry still follows.
                if (project != null)
                    "project".putValue {
                        value {
                            jsonify_ProjectIdentifier(
                                project,
                                this,
                                __service.registry
                            )
                        }
                    };
                "owner".putValue {
                    // Unlike batchInfo and project, owner and instanceTypeFrozenFilter are written
                    // straight into the putValue builder without a value { } wrapper.
                    if (owner != null)
                        jsonify_ConfigVisibility(
                            owner,
                            this,
                            __service.registry
                        )
                }
                ;
                // A non-null id goes in as a plain string, so no registry-based serializer is
                // needed.
                if (computeConnectionId != null)
                    put("computeConnectionId", computeConnectionId)
                "instanceTypeFrozenFilter".putValue {
                    if (instanceTypeFrozenFilter != null)
                        jsonify_InstanceTypeFrozenFilter(
                            instanceTypeFrozenFilter,
                            this,
                            __service.registry
                        )
                }
            }
            // The response is turned into a Batch of configuration references by
            // parse_Batch_Ref_RdDevConfiguration, which gets both the response and the call
            // context.
            __service.makeCallNotNull(
                "RdDevConfigurationsService",
                "availableConfigurations",
                JsonObjectWrapper(_args),
                true
            ) { _resp, _ctx -> parse_Batch_Ref_RdDevConfiguration(_resp, _ctx) }
        }
    }

    /**
     * Sends the whole creation payload under the single key "configuration" and returns a
     * reference to the configuration the server reports back.
     */
    override suspend fun create(configuration: RdCreateDevConfiguration): Ref<RdDevConfiguration> {
        return this.__decorator.decorateApiCall {
            val _args = jsonObjectNode {
                "configuration".putValue {
                    value {
                        if (configuration != null)
                            jsonify_RdCreateDevConfiguration(
                                configuration,
                                this,
                                __service.registry
                            )
                    }
                }
            }
            __service.makeCallNotNull(
                "RdDevConfigurationsService",
                "create",
                JsonObjectWrapper(_args),
                true
            ) { _resp, _ctx -> parse_Ref_RdDevConfiguration(_resp, _ctx) }
        }
    }

    /**
     * The only argument is the id string; makeCall takes no parser, so no response value is read
     * and the method returns Unit.
     */
    override suspend fun delete(configurationId: String): Unit {
        return this.__decorator.decorateApiCall {
            val _args = jsonObjectNode {
                put("configurationId", configurationId)
            }
            __service.makeCall(
                "RdDevConfigurationsService",
                "delete",
                JsonObjectWrapper(_args),
                true
            )
        }
    }

    /**
     * Uses the same single-key argument shape as delete but parses the response into a
     * configuration reference.
     */
    override suspend fun get(configurationId: String): Ref<RdDevConfiguration> {
        return this.__decorator.decorateApiCall {
            val _args = jsonObjectNode {
                put("configurationId", configurationId)
            }
            __service.makeCallNotNull(
                "RdDevConfigurationsService",
                "get",
                JsonObjectWrapper(_args),
                true
            ) { _resp, _ctx -> parse_Ref_RdDevConfiguration(_resp, _ctx) }
        }
    }

    /**
     * The result is a list of references parsed by parse_List_Ref_RdDevConfiguration; the request
     * carries only the repository connection id.
     */
    override suspend fun getByRepoConnectionId(repoConnectionId: String): List<Ref<RdDevConfiguration>> {
        return this.__decorator.decorateApiCall {
            val _args = jsonObjectNode {
                put("repoConnectionId", repoConnectionId)
            }
            __service.makeCallNotNull(
                "RdDevConfigurationsService",
                "getByRepoConnectionId",
                JsonObjectWrapper(_args),
                true
            ) { _resp, _ctx -> parse_List_Ref_RdDevConfiguration(_resp, _ctx) }
        }
    }

    /**
     * Sends the project id together with the participants, and the result is a list of access-info
     * records parsed from the response.
     */
    override suspend fun participantAccessInfo(
        projectId: String,
        participants: List<DevConfigurationParticipantDTOIn>,
    ): List<DevConfigurationParticipantAccessInfoDTO> {
        return this.__decorator.decorateApiCall {
            val _args = jsonObjectNode {
                put("projectId", projectId)
                "participants".putArray {
                    // Pushes one serialized element per participant in list order, so an empty
                    // list yields an empty "participants" array instead of a missing key.
                    participants.forEach {
                        pushValue {
                            value {
                                jsonify_DevConfigurationParticipantDTOIn(
                                    it,
                                    this,
                                    __service.registry
                                )
                            }
                        }
                    }
                }
            }
            __service.makeCallNotNull(
                "RdDevConfigurationsService",
                "participantAccessInfo",
                JsonObjectWrapper(_args),
                true
            ) { _resp, _ctx -> parse_List_DevConfigurationParticipantAccessInfoDTO(_resp, _ctx) }
        }
    }

    /**
     * Both the target id and the serialized update object go into one request; like delete, it
     * uses makeCall with no parser and returns Unit.
     */
    override suspend fun update(configurationId: String, update: RdUpdateDevConfiguration): Unit {
        return this.__decorator.decorateApiCall {
            val _args = jsonObjectNode {
                put("configurationId", configurationId)
                "update".putValue {
                    value {
                        if (update != null)
                            jsonify_RdUpdateDevConfiguration(
                                update,
                                this,
                                __service.registry
                            )
                    }
                }
            }
            __service.makeCall(
                "RdDevConfigurationsService",
                "update",
                JsonObjectWrapper(_args),
                true
            )
        }
    }
}
