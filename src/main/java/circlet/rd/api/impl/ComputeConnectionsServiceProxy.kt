/*
 * Implements ComputeConnectionsService by passing each of its ten operations through the
 * ApiDecorator. Every override hands decorateApiCall a lambda that calls the matching Result
 * function with the same arguments, then returns whatever the decorator returns. Construction
 * registers a version value for the service name with the ApiService, so registration is done
 * before any call on the instance.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.compute.connections.ComputeConnectionDTO
import circlet.rd.api.compute.connections.ComputeConnectionDetailsDTO
import circlet.rd.api.compute.connections.ComputeConnectionIdentifier
import circlet.rd.api.compute.connections.ComputeConnectionsService
import circlet.rd.api.compute.connections.CreateComputeConnectionRequest
import circlet.rd.api.compute.connections.GetComputeConnectionRequest
import circlet.rd.api.compute.connections.K8sConnectionCheckResultDTO
import circlet.rd.api.compute.connections.K8sConnectionOperatorDeploymentTemplate
import circlet.rd.api.compute.connections.K8sConnectionToken
import circlet.rd.api.compute.connections.UpdateComputeConnectionRequest
import runtime.batch.Batch
import runtime.batch.BatchInfo

@Suppress("DuplicatedCode", "unused")
internal class ComputeConnectionsServiceProxy(
    val __service : ApiService,
    val __decorator : ApiDecorator
) : ComputeConnectionsService {
    /**
     * Exposes the constructor's ApiService under a second name and returns that same instance on
     * every read.
     */
    val _service get() = __service

    init {
        // Runs once per instance, at construction, passing the service name and the version value
        // exactly as written here.
        __service.registerVersion("ComputeConnectionsService", "27bd554a786b512b46415f490499bc7755ec7a54")
    }

    override suspend fun createComputeConnection(request: CreateComputeConnectionRequest): ComputeConnectionIdentifier {
         return __decorator.decorateApiCall { createComputeConnectionResult(request) }
    }

    override suspend fun createK8sConnectionToken(identifier: ComputeConnectionIdentifier.K8s): K8sConnectionToken {
         return __decorator.decorateApiCall { createK8sConnectionTokenResult(identifier) }
    }

    override suspend fun deleteComputeConnection(identifier: ComputeConnectionIdentifier) {
         return __decorator.decorateApiCall { deleteComputeConnectionResult(identifier) }
    }

    override suspend fun getComputeConnection(request: GetComputeConnectionRequest): ComputeConnectionDetailsDTO {
         return __decorator.decorateApiCall { getComputeConnectionResult(request) }
    }

    override suspend fun getComputeConnections(batchInfo: BatchInfo, text: String?): Batch<ComputeConnectionDTO> {
         // The Result call takes text first and batchInfo second, the reverse of this method's
         // parameter order; a null text is forwarded unchanged.
         return __decorator.decorateApiCall { getComputeConnectionsResult(text, batchInfo) }
    }

    override suspend fun getDefaultK8sPodTemplate(): String {
         return __decorator.decorateApiCall { getDefaultK8sPodTemplateResult() }
    }

    override suspend fun getK8sConnectionOperatorDeploymentTemplate(identifier: ComputeConnectionIdentifier.K8s): K8sConnectionOperatorDeploymentTemplate {
         return __decorator.decorateApiCall { getK8sConnectionOperatorDeploymentTemplateResult(identifier) }
    }

    override suspend fun testK8sConnection(identifier: ComputeConnectionIdentifier.K8s?): List<K8sConnectionCheckResultDTO> {
         // The identifier may be null and is forwarded as is, null included.
         return __decorator.decorateApiCall { testK8sConnectionResult(identifier) }
    }

    override suspend fun toggleConnectionFreeze(identifier: ComputeConnectionIdentifier, freeze: Boolean) {
         // The Result call takes freeze before identifier, the reverse of this signature.
         return __decorator.decorateApiCall { toggleConnectionFreezeResult(freeze, identifier) }
    }

    override suspend fun updateComputeConnection(request: UpdateComputeConnectionRequest) {
         return __decorator.decorateApiCall { updateComputeConnectionResult(request) }
    }

}
