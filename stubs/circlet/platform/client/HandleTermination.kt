// Stand-in for the platform's circlet.platform.client package: the extension form of
// handleTermination, in a file of its own so that it doesn't clash with the plain form.
package circlet.platform.client

import circlet.platform.api.FluxId
import libraries.coroutines.extra.LifetimeSource

fun FluxId.handleTermination(service: ApiService, lifetime: LifetimeSource) = handleTermination(this, service, lifetime)
