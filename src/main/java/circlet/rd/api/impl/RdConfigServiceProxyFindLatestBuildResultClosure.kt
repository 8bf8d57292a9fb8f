/*
 * Builds and sends the "findLatestBuild" request of RdConfigService each time this suspending
 * closure is invoked. The IDE type id and preferred version are written into a JSON object, which
 * goes with a result parser to makeCall on the proxy's service. Unlike the other closures here, it
 * uses makeCall rather than makeCallNotNull, so the returned details may be null.
 */
package circlet.rd.api.impl

import circlet.rd.api.ide.versions.IdeVersionDetails
import circlet.rd.api.ide.versions.PreferredIdeVersion

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyFindLatestBuildResultClosure(
    private val proxy: RdConfigServiceProxy,
    private val ideTypeId: String,
    private val preferredVersion: PreferredIdeVersion?
) : suspend () -> IdeVersionDetails? {
    override suspend fun invoke(): IdeVersionDetails? {
        val _callInfo: JsonObject = run {
            val factory = JsonNodeFactory(false)
            val objNode = factory.objectNode()
            val _rootCtx = JsonBuilderContext(objNode, factory, jsonTreeParser)
            _rootCtx.put("ideTypeId", ideTypeId)
            // The "preferredVersion" key is always set; when preferredVersion is null, the empty
            // object is stored instead of leaving the key out or writing null.
            _rootCtx.putContext("preferredVersion").let {
                val _objNode = it.factory.objectNode()
                val _objCtx = JsonBuilderContext(_objNode, it.factory, it.mapper)
                if (preferredVersion != null) {
                    jsonify_PreferredIdeVersion(preferredVersion, _objCtx, proxy.__service.registry)
                }
                it.nodeSetter.invoke(_objNode)
            }

            JsonObjectWrapper(objNode)
        }
        return proxy.__service.makeCall<IdeVersionDetails?>("RdConfigService", "findLatestBuild", _callInfo, true, null, RdConfigServiceProxyFindLatestBuildResultParser())
    }
}
