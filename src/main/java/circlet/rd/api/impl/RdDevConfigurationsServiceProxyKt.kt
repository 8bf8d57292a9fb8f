/*
 * Adds an extension on ApiService that builds the typed RdDevConfigurationsService proxy over that
 * service, with RdDevConfigurationsServiceApiDecorators.
 */
@file:JvmName("RdDevConfigurationsServiceProxyKt")

package circlet.rd.api.impl

import circlet.platform.client.ApiService
import circlet.rd.api.spaceport.RdDevConfigurationsService

import libraries.klogging.KLogger
import libraries.klogging.KLoggers
import libraries.klogging.logger

private val log: KLogger = KLoggers.logger()

/**
 * Each call builds a new proxy bound to this ApiService; none is cached or reused.
 */
fun ApiService.rdDevConfigurationsService(): RdDevConfigurationsService {
    return RdDevConfigurationsServiceProxy(this, RdDevConfigurationsServiceApiDecorators)
}
