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
        val factory0 = JsonNodeFactory(false)
        val root0 = factory0.objectNode()
        val ctx1 = JsonBuilderContext(root0, factory0, jsonTreeParser)
        // batchInfo is always sent as an object, empty when null, unlike the other optional
        // arguments, which are omitted entirely when null.
        ctx1.putContext("batchInfo").apply {
            val objNode = factory.objectNode()
            val objBuilder = JsonBuilderContext(objNode, factory, mapper)
            if (batchInfo != null) jsonify_BatchInfo(batchInfo, objBuilder, proxy.__service.registry)
            nodeSetter(objNode)
        }
        if (versionFilter != null) ctx1.put("versionFilter", versionFilter)
        if (ideTypeId != null) ctx1.put("ideTypeId", ideTypeId)
        // A null flag leaves the key out, so the service applies its own default rather than
        // receiving false.
        if (onlyLastOfVersionAndQuality != null) ctx1.put("onlyLastOfVersionAndQuality", onlyLastOfVersionAndQuality)
        if (sortOrder != null) {
            // sortOrder is serialized into its own nested context, and only when present.
            ctx1.putContext("sortOrder").apply {
                jsonify_IdeVersionSortOrder(sortOrder, this, proxy.__service.registry)
            }
        }
        val payload: JsonObject = JsonObjectWrapper(root0)

        // The response is decoded as a Batch of IdeVersionDetails by the paired result-type
        // closure; a null response is not accepted.
        return proxy.__service.makeCallNotNull("RdConfigService", "fetchIdeVersions", payload, canWrap = true, parser = RdConfigServiceProxyFetchIdeVersionsResultParser())
    }
}
