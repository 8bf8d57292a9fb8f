/*
 * Exposes an RdConfigurationService on any ApiService through a proxy.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiService
import circlet.rd.api.warmup.RdConfigurationService
import libraries.klogging.KLogger
import libraries.klogging.KLoggers

private val log: KLogger = KLoggers.logger()

/**
 * Each call builds a new proxy around this service and RdConfigurationServiceApiDecorators.
 */
fun ApiService.rdConfigurationService(): RdConfigurationService = RdConfigurationServiceProxy(this,
    RdConfigurationServiceApiDecorators
)
