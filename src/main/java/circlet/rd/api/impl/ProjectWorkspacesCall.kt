/*
 * Collects optional filters for listing a project's workspaces into one JSON object, sends it to
 * the workspace service's getProjectWorkspaces method and parses the reply as a batch of workspace
 * references. Every value is fixed at construction, and invoke only reads the fields, so it builds
 * the same request on each call. All nested values are serialized with the registry of the same
 * service that makes the call, keeping encoding and decoding consistent.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectIdentifier
import circlet.platform.api.Ref
import circlet.rd.api.RdWorkspaceOwnerFilter
import circlet.rd.api.RdWorkspaceState
import circlet.rd.api.Rd_Workspace
import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonObjectNode

internal class ProjectWorkspacesCall(
    private val proxy: RdWorkspaceServiceProxy,
    private val states: Collection<RdWorkspaceState>?,
    private val ideTypeId: String?,
    private val batchInfo: BatchInfo?,
    private val ownerFilter: RdWorkspaceOwnerFilter?,
    private val repositoryName: String?,
    private val devConfig: String?,
    private val projectIdentifier: ProjectIdentifier?
) {
    suspend operator fun invoke(): Batch<Ref<Rd_Workspace>> {
        val json = jsonObjectNode {
            // "projectIdentifier" is always written as an object; the optional fields are skipped when null
            "projectIdentifier".putValue {
                value {
                    if (projectIdentifier != null) {
                        jsonify_ProjectIdentifier(projectIdentifier, this, proxy.__service.registry)
                    }
                }
            }
            // A null collection omits "states" entirely, while an empty collection still writes an
            // empty array; the states are pushed in the collection's iteration order.
            if (states != null) {
                "states".putArray {
                    states.forEach {
                        pushValue {
                            jsonify_RdWorkspaceState(it, this, proxy.__service.registry)
                        }
                    }
                }
            }
            if (ideTypeId != null) {
                put("ideTypeId", ideTypeId)
            }
            if (batchInfo != null) {
                "batchInfo".putValue {
                    value {
                        jsonify_BatchInfo(batchInfo, this, proxy.__service.registry)
                    }
                }
            }
            // Unlike batchInfo and projectIdentifier, the owner filter is jsonified directly into
            // putValue without an inner value block.
            if (ownerFilter != null) {
                "ownerFilter".putValue {
                    jsonify_RdWorkspaceOwnerFilter(ownerFilter, this, proxy.__service.registry)
                }
            }
            if (repositoryName != null) {
                put("repositoryName", repositoryName)
            }
            if (devConfig != null) {
                put("devConfig", devConfig)
            }
        }
        val payload: JsonObject = JsonObjectWrapper(json)
        // makeCallNotNull matches the non-null Batch return type, so a result is always parsed
        // rather than returned as null.
        return this.proxy.__service.makeCallNotNull("RdWorkspaceService", "getProjectWorkspaces", payload, true, parser = { json, context -> parse_Batch_Ref_Rd_Workspace(json, context) })
    }
}
