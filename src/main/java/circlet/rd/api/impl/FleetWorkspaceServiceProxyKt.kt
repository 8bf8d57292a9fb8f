/*
 * Extension that turns an ApiService into a FleetWorkspaceService by wrapping it in a proxy built
 * with FleetWorkspaceServiceApiDecorators.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiService
import circlet.rd.api.fleet.FleetWorkspaceService
import libraries.klogging.KLogger
import libraries.klogging.KLoggers
import libraries.klogging.logger

private val log: KLogger = KLoggers.logger()

fun ApiService.fleetWorkspaceService(): FleetWorkspaceService =
    FleetWorkspaceServiceProxy(this, FleetWorkspaceServiceApiDecorators)
