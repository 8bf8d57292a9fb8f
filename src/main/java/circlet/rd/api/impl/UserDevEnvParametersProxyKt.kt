/*
 * Gives ApiService an extension that builds a decorated UserDevEnvParameters proxy.
 */
@file:JvmName("UserDevEnvParametersProxyKt")

package circlet.rd.api.impl

import circlet.platform.client.ApiService
import circlet.rd.api.UserDevEnvParameters
import libraries.klogging.KLogger
import libraries.klogging.KLoggers

private val log: KLogger = KLoggers.logger { null }


/**
 * Each call builds a new proxy, which registers the version again.
 */
public fun ApiService.userDevEnvParameters(): UserDevEnvParameters {
	return UserDevEnvParametersProxy(this, UserDevEnvParametersApiDecorators)
}
