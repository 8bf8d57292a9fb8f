/*
 * Extension that turns an ApiService into a ComputeConnectionsService by wrapping it in a proxy
 * built with ComputeConnectionsServiceApiDecorators.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiService
import circlet.rd.api.compute.connections.ComputeConnectionsService
import libraries.klogging.KLogger
import libraries.klogging.KLoggers
import libraries.klogging.logger

private val log: KLogger = KLoggers.logger()

fun ApiService.computeConnectionsService(): ComputeConnectionsService =
    ComputeConnectionsServiceProxy(this, ComputeConnectionsServiceApiDecorators)
