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

/**
 * Sends one getProjectWorkspaces request to RdWorkspaceService. Every filter except the project
 * identifier is left out of the request when null.
 */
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
        val t0 = this.states
        val t1 = this.ideTypeId
        val t2 = this.batchInfo
        val t3 = this.ownerFilter
        val t4 = this.repositoryName
        val t5 = this.devConfig
        val t6 = this.projectIdentifier
        val json = jsonObjectNode {
            // "projectIdentifier" is always written as an object; the optional fields are skipped when null
            "projectIdentifier".putValue {
                value {
                    if (t6 != null) {
                        circlet.rd.api.impl.jsonify_ProjectIdentifier(t6, this, proxy.__service.registry)
                    }
                }
            }
            // Only null skips "states". An empty collection still writes an empty array, with
            // states in iteration order and duplicates kept.
            if (t0 != null) {
                "states".putArray {
                    t0.forEach {
                        pushValue {
                            circlet.rd.api.impl.jsonify_RdWorkspaceState(it, this, proxy.__service.registry)
                        }
                    }
                }
            }
            // Empty strings count as values here and are sent. Only null leaves the field out.
            if (t1 != null) {
                put("ideTypeId", t1)
            }
            if (t2 != null) {
                "batchInfo".putValue {
                    value {
                        circlet.rd.api.impl.jsonify_BatchInfo(t2, this, proxy.__service.registry)
                    }
                }
            }
            if (t3 != null) {
                "ownerFilter".putValue {
                    circlet.rd.api.impl.jsonify_RdWorkspaceOwnerFilter(t3, this, proxy.__service.registry)
                }
            }
            if (t4 != null) {
                put("repositoryName", t4)
            }
            if (t5 != null) {
                put("devConfig", t5)
            }
        }
        val payload: JsonObject = JsonObjectWrapper(json)
        // makeCallNotNull requires a non-null result, so this always returns a Batch, never null.
        return this.proxy.__service.makeCallNotNull("RdWorkspaceService", "getProjectWorkspaces", payload, true, parser = { json, context -> circlet.rd.api.impl.parse_Batch_Ref_Rd_Workspace(json, context) })
    }
}
