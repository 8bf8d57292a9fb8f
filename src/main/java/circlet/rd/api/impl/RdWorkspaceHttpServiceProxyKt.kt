/*
 * Gives an ApiService an RdWorkspaceHttpService proxy whose decorator overrides nothing from
 * ApiDecorator.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.RdWorkspaceHttpService

internal object RdWorkspaceHttpServiceApiDecorators : ApiDecorator

fun ApiService.rdWorkspaceHttpService(): RdWorkspaceHttpService =
    RdWorkspaceHttpServiceProxy(this, RdWorkspaceHttpServiceApiDecorators)
