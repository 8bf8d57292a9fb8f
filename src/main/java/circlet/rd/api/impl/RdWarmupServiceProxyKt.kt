/*
 * Gives an ApiService an RdWarmupService proxy paired with a decorator that overrides nothing from
 * ApiDecorator.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.warmup.RdWarmupService

fun ApiService.rdWarmupService(): RdWarmupService = RdWarmupServiceProxy(this, RdWarmupServiceApiDecorators)

internal object RdWarmupServiceApiDecorators : ApiDecorator
