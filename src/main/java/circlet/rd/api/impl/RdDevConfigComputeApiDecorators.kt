package circlet.rd.api.impl

import circlet.platform.client.ApiDecorator

// The decorators the factories of the dev configuration, instance type, repository connection and
// compute connection services hand their proxies; each runs the call it is given.

internal object RdDevConfigurationsServiceApiDecorators : ApiDecorator

internal object RdInstanceTypesServiceApiDecorators : ApiDecorator

internal object RdRepoConnectionsServiceApiDecorators : ApiDecorator

internal object ComputeConnectionsServiceApiDecorators : ApiDecorator
