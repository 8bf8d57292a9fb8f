/*
 * Exposes RdWarmupDataService as remote calls through an ApiService, following the same pattern as
 * the troubleshoot proxy. The proxy registers a name and version string on construction.
 * getAvailableWarmupSnapshots builds a JSON argument object inside the decorator, sends it with
 * makeCallNotNull and parses the reply into a list of RdWarmupSnapshot. The two string arguments
 * are written as plain fields, but the project key is written as a nested object.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectKey
import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.RdWarmupDataService
import circlet.rd.api.RdWarmupSnapshot
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWarmupDataServiceProxy(
    val __service: ApiService,
    private val __decorator: ApiDecorator
) : RdWarmupDataService {
    init {
        __service.registerVersion("RdWarmupDataService", "837103c8c9a9258bc4d1bca3fba1fc8e4aeaf556")
    }

    public override suspend fun getAvailableWarmupSnapshots(projectKey: ProjectKey, repo: String,
            ideTypeId: String): List<RdWarmupSnapshot> {
        val __service = __service
        return __decorator.decorateApiCall {
            val factory = JsonNodeFactory(false)
            val __callBubble = factory.objectNode()
            val builder = JsonBuilderContext(__callBubble, factory, jsonTreeParser)
            // putContext opens a nested object under projectKey and runs the block with that
            // object's builder as this, so jsonify_ProjectKey writes the key's fields into it
            // using the service registry.
            builder.putContext("projectKey").value {
                // Java callers may still pass null; the key object is then left empty
                if (projectKey != null) {
                    jsonify_ProjectKey(projectKey, this, __service.registry)
                }
            }
            builder.put("repo", repo)
            builder.put("ideTypeId", ideTypeId)
            val arguments = JsonObjectWrapper(__callBubble)
            __service.makeCallNotNull("RdWarmupDataService",
                    "getAvailableWarmupSnapshots", arguments, true) {
                __jsonNode, __context ->
                parse_List_RdWarmupSnapshot(__jsonNode, __context)
            }
        }
    }
}
