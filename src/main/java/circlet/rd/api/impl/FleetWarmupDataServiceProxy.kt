/*
 * Implements FleetWarmupDataService on the client side by sending each method as a named call on
 * an ApiService, with its arguments packed as fields of one JSON object. String arguments are put
 * directly as fields. A ProjectKey is nested as its own object under "projectKey" and filled by
 * jsonify_ProjectKey using the service registry. Methods that return nothing call makeCall without
 * a parser. The nullable getWarmupSnapshot calls makeCall with a parser, and the list-returning
 * methods use makeCallNotNull with a list parser. As in the other proxies, construction registers
 * the service's version string before any call.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectKey
import circlet.platform.client.ApiService
import circlet.rd.api.FleetWarmupDataService
import circlet.rd.api.FleetWarmupSnapshot
import circlet.rd.api.WarmupSnapshotsInRepo
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObjectWrapper
import runtime.json.jackson

@Suppress("SpellCheckingInspection", "EscapedSpaceCharacters")
private class FleetWarmupDataServiceProxy(val __service: ApiService) : FleetWarmupDataService {
    init {
        __service.registerVersion("FleetWarmupDataService", "1776890b3ad92570863931a946508cd7db152dbf")
    }

    override suspend fun cleanupWarmupSnapshotsByProfile(projectKey: ProjectKey, repo: String, warmupProfileId: String) {
        val _factory = JsonNodeFactory(false)
        val _payload = JsonObjectWrapper(_factory.objectNode().also {
            // putContext("projectKey") gives a builder for that key's value. A fresh object node
            // is filled through a nested context that shares its factory and mapper, and only then
            // is it handed to nodeSetter to be attached under the key.
            JsonBuilderContext(it, _factory, jackson).also { parentBuilder ->
                parentBuilder.putContext("projectKey").also { valueBuilder ->
                    valueBuilder.factory.objectNode().also {
                        JsonBuilderContext(it, valueBuilder.factory, valueBuilder.mapper).also { objBuilder ->
                            if (projectKey != null) jsonify_ProjectKey(projectKey, objBuilder, __service.registry)
                        }
                    }.let(valueBuilder.nodeSetter)
                }
                // These become siblings of projectKey, giving a payload shaped like {"projectKey":
                // {...}, "repo": ..., "warmupProfileId": ...}.
                parentBuilder.put("repo", repo)
                parentBuilder.put("warmupProfileId", warmupProfileId)
            }
        })
        // No parser is passed and the result is not used, so the method only completes or fails
        // with the call.
        __service.makeCall("FleetWarmupDataService", "cleanupWarmupSnapshotsByProfile",
            _payload,
            true
        )
    }

    override suspend fun deleteWarmupSnapshot(id: String) {
        val _factory = JsonNodeFactory(false)
        val _payload = JsonObjectWrapper(_factory.objectNode().also {
            // The payload is just {"id": ...}, the same shape getWarmupSnapshot sends.
            JsonBuilderContext(it, _factory, jackson).also { parentBuilder ->
                parentBuilder.put("id", id)
            }
        })
        __service.makeCall("FleetWarmupDataService", "deleteWarmupSnapshot",
            _payload,
            true
        )
    }

    override suspend fun getAvailableWarmupSnapshots(
        projectKey: ProjectKey,
        repo: String,
        ideTypeId: String
    ): List<FleetWarmupSnapshot> {
        val _factory = JsonNodeFactory(false)
        val _payload = JsonObjectWrapper(_factory.objectNode().also {
            // Builds the same nested projectKey object as cleanupWarmupSnapshotsByProfile, with
            // ideTypeId in place of warmupProfileId.
            JsonBuilderContext(it, _factory, jackson).also { parentBuilder ->
                parentBuilder.putContext("projectKey").also { valueBuilder ->
                    valueBuilder.factory.objectNode().also {
                        JsonBuilderContext(it, valueBuilder.factory, valueBuilder.mapper).also { objBuilder ->
                            if (projectKey != null) jsonify_ProjectKey(projectKey, objBuilder, __service.registry)
                        }
                    }.let(valueBuilder.nodeSetter)
                }
                parentBuilder.put("repo", repo)
                parentBuilder.put("ideTypeId", ideTypeId)
            }
        })

        return __service.makeCallNotNull("FleetWarmupDataService", "getAvailableWarmupSnapshots",
            _payload,
            true,
            parser = { json, context ->
                parse_List_FleetWarmupSnapshot(json, context)
            }
        )
    }

    override suspend fun getWarmupSnapshot(id: String): FleetWarmupSnapshot? {
        val _factory = JsonNodeFactory(false)
        val _payload = JsonObjectWrapper(_factory.objectNode().also {
            JsonBuilderContext(it, _factory, jackson).also { parentBuilder ->
                parentBuilder.put("id", id)
            }
        })

        // Unlike the list methods, this uses makeCall with a parser, matching the nullable
        // FleetWarmupSnapshot? return type.
        return __service.makeCall("FleetWarmupDataService", "getWarmupSnapshot",
            _payload,
            true,
            parser = { json, context ->
                parse_FleetWarmupSnapshot(json, context)
            }
        )
    }

    override suspend fun getWarmupSnapshotsInProject(projectKey: ProjectKey): List<WarmupSnapshotsInRepo> {
        val _factory = JsonNodeFactory(false)
        val _payload = JsonObjectWrapper(_factory.objectNode().also {
            // The payload holds only the nested projectKey object; the reply is grouped per
            // repository through parse_List_WarmupSnapshotsInRepo.
            JsonBuilderContext(it, _factory, jackson).also { parentBuilder ->
                parentBuilder.putContext("projectKey").also { valueBuilder ->
                    valueBuilder.factory.objectNode().also {
                        JsonBuilderContext(it, valueBuilder.factory, valueBuilder.mapper).also { objBuilder ->
                            if (projectKey != null) jsonify_ProjectKey(projectKey, objBuilder, __service.registry)
                        }
                    }.let(valueBuilder.nodeSetter)
                }
            }
        })

        return __service.makeCallNotNull("FleetWarmupDataService", "getWarmupSnapshotsInProject",
            _payload,
            true,
            parser = { json, context ->
                parse_List_WarmupSnapshotsInRepo(json, context)
            }
        )
    }
}

@Suppress("SpellCheckingInspection", "EscapedSpaceCharacters")
fun ApiService.fleetWarmupDataService(): FleetWarmupDataService {
    // Each call builds a new proxy, so its init registration runs again for every proxy obtained
    // this way.
    return FleetWarmupDataServiceProxy(this)
}
