// Stand-in for the platform's feature-flag check.
package circlet.platform.client

import circlet.platform.api.ApiFlag
import circlet.platform.client.ApiService

/** A call behind a feature flag that the server has off. */
class FeatureFlagDisabledException(flag: ApiFlag) : IllegalStateException("Feature flag ${flag.flagName} is off")

/** Fails unless the server has [flag] on. */
suspend fun check(flag: ApiFlag, service: ApiService) {
    if (!service.isEnabled(flag)) throw FeatureFlagDisabledException(flag)
}

@JvmName("checkOn")
suspend fun ApiFlag.check(service: ApiService) = check(this, service)
