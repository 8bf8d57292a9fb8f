// Stand-in for the platform's libraries.coroutines.extra package: a lifetime that a caller ends,
// handed on to a kotlinx.coroutines scope.
package libraries.coroutines.extra

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job

class LifetimeSource {
    /** Work that lives as long as this lifetime. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun onTermination(action: () -> Unit) {
        scope.coroutineContext.job.invokeOnCompletion { action() }
    }

    fun terminate() = scope.cancel()
}
