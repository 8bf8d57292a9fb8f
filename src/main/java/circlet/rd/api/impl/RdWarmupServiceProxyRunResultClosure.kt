/*
 * Builds the JSON arguments for a warmup run and sends them as a remote "run" call, returning the
 * parsed reference. The closure holds the arguments until it is invoked. Each invoke creates a
 * fresh object node, fills a nested projectIdentifier object and four string fields, then hands
 * the wrapped node to the proxy's service together with a parser for the reply.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectIdentifier
import circlet.platform.api.Ref
import circlet.rd.api.warmup.Rd_WarmupExec
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import runtime.json.JsonBuilderContext
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

// Serializes the arguments and calls RdWarmupService.run on the proxy's service
internal class RdWarmupServiceProxyRunResultClosure(
    private val proxy: RdWarmupServiceProxy,
    private val repositoryName: String,
    private val branch: String,
    private val revision: String,
    private val devfile: String,
    private val projectIdentifier: ProjectIdentifier?
) : suspend () -> Ref<out Rd_WarmupExec> {
    override suspend fun invoke(): Ref<out Rd_WarmupExec> {
        val nodeFactory = JsonNodeFactory(false)
        val objNode = nodeFactory.objectNode()
        JsonBuilderContext(objNode, nodeFactory, jsonTreeParser).apply {
            putContext("projectIdentifier").apply {
                val projectIdentifierNode = factory.objectNode()
                JsonBuilderContext(projectIdentifierNode, factory, mapper).apply {
                    // With a null projectIdentifier this block writes nothing, but the nested node
                    // is still set below, so the request carries "projectIdentifier" as an empty
                    // object rather than leaving the key out.
                    if (projectIdentifier != null)
                        // The nested builder shares the outer factory and mapper, and the
                        // service's registry is passed through.
                        jsonify_ProjectIdentifier(projectIdentifier, this, proxy.__service.registry)
                }
                nodeSetter(projectIdentifierNode)
            }
            put("repositoryName", repositoryName)
            put("branch", branch)
            put("revision", revision)
            put("devfile", devfile)
        }
        // makeCallNotNull means the "run" result must be present; the parser turns the reply
        // into a Ref.
        return proxy.__service.makeCallNotNull(
                "RdWarmupService", "run", JsonObjectWrapper(
                objNode
        ),
                true, null, RdWarmupServiceProxyRunResultParser()
        )
    }
}
