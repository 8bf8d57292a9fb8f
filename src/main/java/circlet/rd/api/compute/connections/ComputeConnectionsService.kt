package circlet.rd.api.compute.connections

import circlet.platform.api.ApiFlag
import runtime.batch.Batch
import runtime.batch.BatchInfo

/**
 * Kubernetes-specific calls take the K8s subclass directly, while generic ones take any
 * ComputeConnectionIdentifier.
 */
interface ComputeConnectionsService {
    object Flags {
        object Initial : ApiFlag
    }

    suspend fun createComputeConnection(request: CreateComputeConnectionRequest): ComputeConnectionIdentifier
    suspend fun createK8sConnectionToken(identifier: ComputeConnectionIdentifier.K8s): K8sConnectionToken
    suspend fun deleteComputeConnection(identifier: ComputeConnectionIdentifier)
    suspend fun getComputeConnection(request: GetComputeConnectionRequest): ComputeConnectionDetailsDTO
    suspend fun getComputeConnections(batchInfo: BatchInfo, text: String?): Batch<ComputeConnectionDTO>
    suspend fun getDefaultK8sPodTemplate(): String
    suspend fun getK8sConnectionOperatorDeploymentTemplate(identifier: ComputeConnectionIdentifier.K8s): K8sConnectionOperatorDeploymentTemplate
    /**
     * The identifier is nullable, and the result is a list of named checks, each with a success
     * flag and an optional message.
     */
    suspend fun testK8sConnection(identifier: ComputeConnectionIdentifier.K8s?): List<K8sConnectionCheckResultDTO>
    suspend fun toggleConnectionFreeze(identifier: ComputeConnectionIdentifier, freeze: Boolean)
    suspend fun updateComputeConnection(request: UpdateComputeConnectionRequest)
}

/** Names a compute connection by its kind; sent as a nested object tagged with the subclass name. */
sealed class ComputeConnectionIdentifier {
    /**
     * K8s is the only kind declared, so every identifier today holds a Kubernetes connection id.
     */
    data class K8s(val id: String) : ComputeConnectionIdentifier()
}

/**
 * podTemplate is nullable, and getDefaultK8sPodTemplate supplies a template string from the
 * service.
 */
data class CreateComputeConnectionRequest(val name: String, val podTemplate: String?)

data class GetComputeConnectionRequest(val identifier: ComputeConnectionIdentifier)

/** The connection to change and the fields to change; null leaves a field as it is. */
data class UpdateComputeConnectionRequest(val identifier: ComputeConnectionIdentifier, val name: String?, val podTemplate: String?)

/**
 * The DTO repeats the identifier, so a listed connection can be passed straight back to get,
 * update, delete or toggleConnectionFreeze.
 */
data class ComputeConnectionDTO(val identifier: ComputeConnectionIdentifier, val name: String, val frozen: Boolean)

data class ComputeConnectionDetailsDTO(val connection: ComputeConnectionDTO, val podTemplate: String?)

data class K8sConnectionToken(val token: String)

data class K8sConnectionCheckResultDTO(val name: String, val success: Boolean, val message: String?)

data class K8sConnectionOperatorDeploymentTemplate(val template: String)
