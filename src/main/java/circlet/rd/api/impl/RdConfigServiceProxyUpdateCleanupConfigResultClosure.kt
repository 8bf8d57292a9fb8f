/*
 * Sends RdConfigService updateCleanupConfig with devenv and warmup cleanup settings when the
 * suspend closure is invoked. A feature-flag check against the proxy's service comes first. Then a
 * JSON object with two nested objects is built, each filled by its jsonify helper using the
 * service registry, and the wrapped result goes to makeCall.
 */
package circlet.rd.api.impl

import circlet.platform.client.check
import circlet.rd.api.DevenvCleanupConfig
import circlet.rd.api.RdConfigService
import circlet.rd.api.WarmupCleanupConfig

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdConfigServiceProxyUpdateCleanupConfigResultClosure(
    private val proxy: RdConfigServiceProxy,
    private val devenvCleanup: DevenvCleanupConfig?,
    private val warmupCleanup: WarmupCleanupConfig?
) : suspend () -> Unit {
    override suspend fun invoke() {
        // This runs before any JSON is built, so nothing is turned into JSON or sent unless this
        // check returns normally.
        check(RdConfigService.Flags.EditableDataCleanup, proxy.__service)
        val __input: JsonObject = run {
            val factory = JsonNodeFactory(false)
            val rootNode = factory.objectNode()
            val rootBuilder = JsonBuilderContext(rootNode, factory, jsonTreeParser)
            val devenvBuilder = rootBuilder.putContext("devenvCleanup")
            val devenvNode = devenvBuilder.factory.objectNode()
            val devenvObjBuilder = JsonBuilderContext(devenvNode, devenvBuilder.factory, devenvBuilder.mapper)
            if (devenvCleanup != null)
                jsonify_DevenvCleanupConfig(devenvCleanup, devenvObjBuilder, proxy.__service.registry)
            devenvBuilder.nodeSetter(devenvNode)
            // The warmup object repeats the devenv steps. Either one may be empty when its
            // argument is null, but both keys are always written.
            val warmupBuilder = rootBuilder.putContext("warmupCleanup")
            val warmupNode = warmupBuilder.factory.objectNode()
            val warmupObjBuilder = JsonBuilderContext(warmupNode, warmupBuilder.factory, warmupBuilder.mapper)
            if (warmupCleanup != null)
                jsonify_WarmupCleanupConfig(warmupCleanup, warmupObjBuilder, proxy.__service.registry)
            warmupBuilder.nodeSetter(warmupNode)
            JsonObjectWrapper(rootNode)
        }
        proxy.__service.makeCall("RdConfigService", "updateCleanupConfig", __input, true)
    }
}
