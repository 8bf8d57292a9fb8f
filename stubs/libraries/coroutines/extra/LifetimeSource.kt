// Stand-in for the platform's libraries.coroutines.extra package: a lifetime that a caller ends,
// handed on to a kotlinx.coroutines scope.
package libraries.coroutines.extra

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import java.util.concurrent.CopyOnWriteArrayList

class LifetimeSource {
    /** Work that lives as long as this lifetime. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val terminationActions = CopyOnWriteArrayList<() -> Unit>()

    /** Runs [action] when the lifetime ends; at once if it has ended. */
    fun onTermination(action: () -> Unit) {
        if (scope.isActive) terminationActions += action else action()
    }

    fun terminate() {
        scope.cancel()
        terminationActions.forEach { it() }
    }
}
