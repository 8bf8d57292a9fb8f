/*
 * Gives an ApiService an RdWarmupDataService proxy whose decorator overrides nothing from
 * ApiDecorator.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.RdWarmupDataService

fun ApiService.rdWarmupDataService(): RdWarmupDataService = RdWarmupDataServiceProxy(this, RdWarmupDataServiceApiDecorators)

internal object RdWarmupDataServiceApiDecorators : ApiDecorator
