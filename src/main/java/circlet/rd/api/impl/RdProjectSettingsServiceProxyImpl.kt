/*
 * Serves RdProjectSettingsService calls over an ApiService. Each proxy method wraps the proxy and
 * its own arguments in a result closure and hands that to the decorator, whose decorateApiCall
 * result becomes the method's return value. Next to it sits a parser class that reads
 * RdProjectSettings from reply JSON.
 */
package circlet.rd.api.impl

import circlet.client.api.ProjectIdentifier
import circlet.platform.api.CallContext
import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.RdProjectSettings
import circlet.rd.api.RdProjectSettingsService
import circlet.rd.api.RdProjectSettingsUpdate
import runtime.json.JsonElement

/**
 * Overrides nothing, so these calls get only the behaviour ApiDecorator itself defines.
 */
internal object RdProjectSettingsServiceApiDecorators : ApiDecorator

/** RdProjectSettingsService over [__service]: each call runs its ResultClosure through [__decorator]. */
internal class RdProjectSettingsServiceProxy(val __service: ApiService, val __decorator: ApiDecorator) : RdProjectSettingsService {
    override suspend fun getProjectSettings(projectIdentifier: ProjectIdentifier): RdProjectSettings =
        __decorator.decorateApiCall(RdProjectSettingsServiceProxyGetProjectSettingsResultClosure(this, projectIdentifier))

    override suspend fun updateProjectSettings(projectSettingsUpdate: RdProjectSettingsUpdate) =
        __decorator.decorateApiCall(RdProjectSettingsServiceProxyUpdateProjectSettingsResultClosure(this, projectSettingsUpdate))
}

/**
 * Delegates straight to parse_RdProjectSettings, so a reply without projectId fails here in the
 * same way.
 */
internal class RdProjectSettingsServiceProxyGetProjectSettingsResultParser : suspend (JsonElement, CallContext) -> RdProjectSettings {
    override suspend fun invoke(json: JsonElement, context: CallContext) = parse_RdProjectSettings(json, context)
}
