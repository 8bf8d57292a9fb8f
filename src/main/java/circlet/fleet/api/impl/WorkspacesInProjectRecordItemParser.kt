/*
 * Wraps parse_WorkspacesInProjectRecordItem as a function object that takes a JsonElement and a
 * CallContext, so this item reader can be passed around as a value.
 */
package circlet.fleet.api.impl

import circlet.fleet.api.WorkspacesInProjectRecordItem
import circlet.platform.api.CallContext
import runtime.json.JsonElement

internal object WorkspacesInProjectRecordItemParser : Function2<JsonElement, CallContext, WorkspacesInProjectRecordItem> {

    override fun invoke(
        json: JsonElement,
        context: CallContext,
    ) = parse_WorkspacesInProjectRecordItem(json, context)
}
