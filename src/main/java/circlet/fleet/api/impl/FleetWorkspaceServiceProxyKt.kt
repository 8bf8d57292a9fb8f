/*
 * Wraps an ApiService in FleetWorkspaceServiceProxy, published on the JVM under the class
 * FleetWorkspaceServiceProxyKt.
 */
@file:JvmName("FleetWorkspaceServiceProxyKt")

package circlet.fleet.api.impl

import circlet.fleet.api.FleetWorkspaceService
import circlet.platform.client.ApiService

fun ApiService.fleetWorkspaceService(): FleetWorkspaceService = FleetWorkspaceServiceProxy(this)
