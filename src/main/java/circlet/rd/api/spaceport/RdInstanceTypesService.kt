/*
 * Declares the instance type service and its DTOs. Types are created, edited, deleted, found and
 * listed, and listings are paged through BatchInfo and narrowed by text and compute connection.
 */
package circlet.rd.api.spaceport

import circlet.client.api.compute.CpuAmount
import circlet.client.api.compute.MemoryAmount
import runtime.batch.Batch
import runtime.batch.BatchInfo

interface RdInstanceTypesService {
    suspend fun createInstanceType(name: String, cpu: CpuAmount, memory: MemoryAmount, volume: MemoryAmount, storageClass: String?,
                                   volumeSnapshotClass: String?, connectionId: String?): String
    suspend fun deleteInstanceType(id: String)
    /**
     * Every field after id is nullable, and volume, storageClass and volumeSnapshotClass cannot be
     * changed through this call at all.
     */
    suspend fun editInstanceType(id: String, name: String?, cpu: CpuAmount?, memory: MemoryAmount?)
    /**
     * The result is nullable, and its details type wraps the plain DTO together with the storage
     * fields that createInstanceType takes.
     */
    suspend fun find(identifier: RdInstanceTypeIdentifier): RdInstanceTypeDetailsDTO?
    suspend fun getCompatibleInstanceTypes(identifier: RdInstanceTypeIdentifier): List<RdInstanceTypeDTO>
    suspend fun getComputeConnections(): List<RdInstanceTypeComputeConnectionDTO>
    suspend fun getInstanceTypes(batchInfo: BatchInfo, text: String?, computeConnectionId: String?): Batch<RdInstanceTypeDTO>
}

data class RdInstanceTypeIdentifier(val id: String)

data class RdInstanceTypeDTO(val id: String, val name: String, val cpu: CpuAmount, val memory: MemoryAmount, val volume: MemoryAmount,
                             val computeConnectionId: String?)

data class RdInstanceTypeDetailsDTO(val instanceType: RdInstanceTypeDTO, val storageClass: String?, val volumeSnapshotClass: String?)

data class RdInstanceTypeComputeConnectionDTO(val id: String, val name: String)
