/*
 * Gives an ApiService a way to get an RdExtendedStatusService, backed by a proxy using
 * RdExtendedStatusServiceApiDecorators.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiService
import circlet.rd.api.RdExtendedStatusService
import libraries.klogging.KLogger
import libraries.klogging.KLoggers

private val log: KLogger = KLoggers.logger()

public fun ApiService.rdExtendedStatusService(): RdExtendedStatusService = RdExtendedStatusServiceProxy(
    this,
    RdExtendedStatusServiceApiDecorators
)
