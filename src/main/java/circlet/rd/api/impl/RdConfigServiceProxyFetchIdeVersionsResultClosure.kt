/*
 * Builds the payload for the RdConfigService fetchIdeVersions call from optional filters, sorting
 * and paging info, sends it through the proxy's service and parses the reply into a batch of IDE
 * version details. Every argument may be null, but batchInfo is handled differently from the
 * others.
 */
package circlet.rd.api.impl

import circlet.rd.api.IdeVersionSortOrder
import circlet.rd.api.ide.versions.IdeVersionDetails
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.batch.Batch
import runtime.batch.BatchInfo
import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyFetchIdeVersionsResultClosure(
    private val proxy: RdConfigServiceProxy,
    private val versionFilter: String?,
    private val ideTypeId: String?,
    private val onlyLastOfVersionAndQuality: Boolean?,
    private val sortOrder: IdeVersionSortOrder?,
    private val batchInfo: BatchInfo?
) : suspend () -> Batch<IdeVersionDetails> {
    override suspend fun invoke(): Batch<IdeVersionDetails> {
        val nodeFactory = JsonNodeFactory(false)
        val rootNode = nodeFactory.objectNode()
        val builder = JsonBuilderContext(rootNode, nodeFactory, jsonTreeParser)
        // batchInfo is always present in the payload: a null value leaves an empty nested object,
        // giving {"batchInfo": {}}.
        builder.putContext("batchInfo").apply {
            val objNode = factory.objectNode()
            val objBuilder = JsonBuilderContext(objNode, factory, mapper)
            if (batchInfo != null) jsonify_BatchInfo(batchInfo, objBuilder, proxy.__service.registry)
            nodeSetter(objNode)
        }
        // The remaining arguments are added only when non-null, so with all of them null the
        // payload holds just the batchInfo key.
        if (versionFilter != null) builder.put("versionFilter", versionFilter)
        if (ideTypeId != null) builder.put("ideTypeId", ideTypeId)
        if (onlyLastOfVersionAndQuality != null) builder.put("onlyLastOfVersionAndQuality", onlyLastOfVersionAndQuality)
        if (sortOrder != null) {
            // The sort order is serialized straight into the sortOrder context instead of into a
            // separately built object node.
            builder.putContext("sortOrder").apply {
                jsonify_IdeVersionSortOrder(sortOrder, this, proxy.__service.registry)
            }
        }
        val payload: JsonObject = JsonObjectWrapper(rootNode)

        return proxy.__service.makeCallNotNull("RdConfigService", "fetchIdeVersions", payload, canWrap = true, parser = RdConfigServiceProxyFetchIdeVersionsResultParser())
    }
}
