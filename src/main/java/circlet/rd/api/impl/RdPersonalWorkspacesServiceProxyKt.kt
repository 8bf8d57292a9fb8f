/*
 * Builds the personal workspaces service as a proxy over this ApiService, paired with the
 * member-less decorator object declared here.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.RdPersonalWorkspacesService

internal object RdPersonalWorkspacesServiceApiDecorators : ApiDecorator

fun ApiService.rdPersonalWorkspacesService(): RdPersonalWorkspacesService =
    RdPersonalWorkspacesServiceProxy(this, RdPersonalWorkspacesServiceApiDecorators)
