package circlet.rd.api.impl

import circlet.platform.client.ApiDecorator

// The decorators the factories of the logs, troubleshooting, groups and user parameter services
// name; each runs the call it is given.

internal object RdLogsServiceApiDecorators : ApiDecorator

internal object RdTroubleshootServiceApiDecorators : ApiDecorator

internal object RdGroupsApiDecorators : ApiDecorator

internal object UserDevEnvParametersApiDecorators : ApiDecorator

internal object UserDevEnvSecretsApiDecorators : ApiDecorator
