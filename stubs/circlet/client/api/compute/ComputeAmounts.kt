// Stand-in for the host's circlet.client.api.compute types, which no registry serves: the CPU and
// memory amounts of an instance type, sent as nested objects.
package circlet.client.api.compute

data class CpuAmount(val milliCpus: Int)

data class MemoryAmount(val megabytes: Int)
