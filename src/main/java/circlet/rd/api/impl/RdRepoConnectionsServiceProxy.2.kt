package circlet.rd.api.impl

import circlet.platform.client.ApiService
import circlet.rd.api.spaceport.RdRepoConnectionsService
import libraries.klogging.KLogger
import libraries.klogging.KLoggers

private val log: KLogger = KLoggers.logger()

/**
 * Builds a new proxy on each call, so callers share only the underlying ApiService and its
 * decorators.
 */
fun ApiService.rdRepoConnectionsService(): RdRepoConnectionsService = RdRepoConnectionsServiceProxy(this, RdRepoConnectionsServiceApiDecorators, )
