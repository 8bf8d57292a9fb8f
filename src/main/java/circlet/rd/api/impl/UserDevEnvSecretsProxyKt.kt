/*
 * Gives ApiService a factory that builds a UserDevEnvSecrets proxy over that service, paired with
 * UserDevEnvSecretsApiDecorators.
 */
@file:JvmName("UserDevEnvSecretsProxyKt")

package circlet.rd.api.impl

import circlet.platform.client.ApiService
import circlet.rd.api.UserDevEnvSecrets
import libraries.klogging.KLogger
import libraries.klogging.KLoggers

private val log: KLogger = KLoggers.logger()

public  fun ApiService.userDevEnvSecrets() : UserDevEnvSecrets{
    return UserDevEnvSecretsProxy(this, UserDevEnvSecretsApiDecorators)
}
