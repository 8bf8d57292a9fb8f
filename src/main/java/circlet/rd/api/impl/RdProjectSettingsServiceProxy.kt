/*
 * Builds an RdProjectSettingsService proxy over the receiving ApiService and passes
 * RdProjectSettingsServiceApiDecorators along.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiService
import circlet.rd.api.RdProjectSettingsService
import libraries.klogging.KLogger
import libraries.klogging.KLoggers

private val log: KLogger = KLoggers.logger()

fun ApiService.rdProjectSettingsService(): RdProjectSettingsService =
        RdProjectSettingsServiceProxy(
            this,
            RdProjectSettingsServiceApiDecorators
        )
