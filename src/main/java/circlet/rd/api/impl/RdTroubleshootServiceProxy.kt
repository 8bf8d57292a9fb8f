/*
 * Exposes RdTroubleshootService as remote calls through an ApiService. The rdTroubleshootService
 * extension wraps its receiver in a proxy that uses RdTroubleshootServiceApiDecorators. The proxy
 * registers its service name and version string once, when it is built. initReport then runs
 * inside the decorator, packs its argument into a Jackson object node, and passes that node to
 * makeCallNotNull with a parser that turns the reply into an RdReportEndpoint.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.spaceport.RdReportEndpoint
import circlet.rd.api.spaceport.RdTroubleshootService
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import libraries.klogging.KLogger
import libraries.klogging.KLoggers
import runtime.json.JsonBuilderContext
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

private val log: KLogger = KLoggers.logger()

/**
 * Each call builds a new proxy, so the version registration in init runs again every time.
 */
fun ApiService.rdTroubleshootService(): RdTroubleshootService =
    RdTroubleshootServiceProxy(this, RdTroubleshootServiceApiDecorators)

internal class RdTroubleshootServiceProxy(
    private val __service: ApiService,
    private val __decorator: ApiDecorator
) : RdTroubleshootService {
    init {
        __service.registerVersion("RdTroubleshootService", "a15bdaeeed0077b735198ef6766cd1e9a482cb59")
    }

    public override suspend fun initReport(devEnvId: String): RdReportEndpoint {
        val __service = __service
        return __decorator.decorateApiCall {
            val factory = JsonNodeFactory(false)
            val __callBubble = factory.objectNode()
            val builder = JsonBuilderContext(__callBubble, factory, jsonTreeParser)
            builder.put("devEnvId", devEnvId)
            val arguments = JsonObjectWrapper(__callBubble)
            __service.makeCallNotNull("RdTroubleshootService",
                    "initReport", arguments, true) {
                __jsonNode, __context ->
                parse_RdReportEndpoint(__jsonNode, __context)
            }
        }
    }
}
