/*
 * Gives an ApiService an extension returning an RdConfigService proxy built with
 * RdConfigServiceApiDecorators.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiService
import circlet.rd.api.RdConfigService
import libraries.klogging.KLogger
import libraries.klogging.KLoggers

private val log: KLogger = KLoggers.logger()

/**
 * Each call constructs a new proxy, so nothing is cached between calls.
 */
public fun ApiService.rdConfigService(): RdConfigService = RdConfigServiceProxy(this, RdConfigServiceApiDecorators)
