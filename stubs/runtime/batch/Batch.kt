// Stand-in for the platform's runtime.batch package: one page of a paged list, and the page asked for.
package runtime.batch

data class Batch<out T>(val next: String, val totalCount: Int?, val data: List<T>)

data class BatchInfo(val offset: String?, val batchSize: Int)
