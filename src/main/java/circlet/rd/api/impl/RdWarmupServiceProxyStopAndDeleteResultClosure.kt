/*
 * Sends a stopAndDelete call whose JSON body has one key, warmupExecId, built fresh each time the
 * closure is invoked.
 */
package circlet.rd.api.impl

import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

// Serializes the argument and calls RdWarmupService.stopAndDelete on the proxy's service
internal class RdWarmupServiceProxyStopAndDeleteResultClosure(
    private val proxy: RdWarmupServiceProxy,
    private val warmupExecId: String
) : suspend () -> Unit {
    override suspend fun invoke() {
        val nodeFactory = JsonNodeFactory(false)
        val objNode = nodeFactory.objectNode()
        JsonBuilderContext(objNode, nodeFactory, jsonTreeParser).apply {
            put("warmupExecId", warmupExecId)
        }
        // makeCall is used here with no parser, and invoke returns Unit, so no result from the
        // call reaches the caller.
        proxy.__service.makeCall(
                "RdWarmupService", "stopAndDelete", JsonObjectWrapper(
                objNode
        ),
                true
        )
    }
}
