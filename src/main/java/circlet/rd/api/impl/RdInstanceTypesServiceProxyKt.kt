/*
 * Builds the instance-types service proxy for this ApiService, with a decorator that runs calls
 * unchanged.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiService
import circlet.rd.api.spaceport.RdInstanceTypesService

fun ApiService.rdInstanceTypesService(): RdInstanceTypesService {
    return RdInstanceTypesServiceProxy(this, RdInstanceTypesServiceApiDecorators)
}
