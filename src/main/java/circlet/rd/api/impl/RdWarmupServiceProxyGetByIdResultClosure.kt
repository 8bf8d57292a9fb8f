/*
 * Packs one warmup execution id into a JSON object and sends it as the getById call of
 * RdWarmupService through the proxy's service. The reply is read by the matching result parser
 * into a reference to the execution. Each invocation builds a fresh payload, so invoking the
 * closure again repeats the request.
 */
package circlet.rd.api.impl

import circlet.platform.api.Ref
import circlet.rd.api.warmup.Rd_WarmupExec

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdWarmupServiceProxyGetByIdResultClosure internal constructor(private val proxy: RdWarmupServiceProxy, private val warmupExecId: String) : suspend () -> Ref<Rd_WarmupExec> {
  override suspend fun invoke(): Ref<Rd_WarmupExec> {
    val factory = JsonNodeFactory(false)
    val rootNode = factory.objectNode()
    JsonBuilderContext(rootNode, factory, jsonTreeParser).also {
      it.put("warmupExecId", warmupExecId)
    }
    val _payload: JsonObject = JsonObjectWrapper(rootNode)
    // The Jackson tree is wrapped as a JsonObject for the call, and the parser passed last decides
    // how the reply becomes a Ref<Rd_WarmupExec>.
    return proxy.__service.makeCallNotNull("RdWarmupService", "getById", _payload, true, null, RdWarmupServiceProxyGetByIdResultParser())
  }
}
