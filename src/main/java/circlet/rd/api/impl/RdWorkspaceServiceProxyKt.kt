@file:JvmName("RdWorkspaceServiceProxyKt")

package circlet.rd.api.impl

import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.RdWorkspaceService

/** The decorator of RdWorkspaceService calls: it runs each call as it is. */
internal object RdWorkspaceServiceApiDecorators : ApiDecorator

fun ApiService.rdWorkspaceService(): RdWorkspaceService = RdWorkspaceServiceProxy(this, RdWorkspaceServiceApiDecorators)
