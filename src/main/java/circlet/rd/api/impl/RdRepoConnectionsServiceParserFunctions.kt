/*
 * Writes the two repo connection argument types as JSON objects, with keys in alphabetical order.
 * The create form writes every field, leaving out only username when it is null. The update form
 * always writes connectionId and leaves out each other field that is null.
 */
package circlet.rd.api.impl

import circlet.platform.api.serialization.ExtendableSerializationRegistry
import circlet.rd.api.spaceport.RdRepoConnectionInfo
import circlet.rd.api.spaceport.RdUpdateRepoConnection
import runtime.json.JsonBuilderContext

// The writers of RdRepoConnectionsService's arguments; its replies are refs (parse_Ref_RdRepoConnection).

fun jsonify_RdRepoConnectionInfo(value: RdRepoConnectionInfo, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("defaultBranch", value.defaultBranch)
    // fetchCredentials becomes a nested object built by jsonify_FetchCredentials inside putValue's
    // block, with the same registry passed down.
    __builder.putValue("fetchCredentials") { jsonify_FetchCredentials(value.fetchCredentials, this, __registry) }
    __builder.put("name", value.name)
    __builder.put("url", value.url)
    value.username?.let { __builder.put("username", it) }
}

fun jsonify_RdUpdateRepoConnection(value: RdUpdateRepoConnection, __builder: JsonBuilderContext, __registry: ExtendableSerializationRegistry) {
    __builder.put("connectionId", value.connectionId)
    value.defaultBranch?.let { __builder.put("defaultBranch", it) }
    value.fetchCredentials?.let { __builder.putValue("fetchCredentials") { jsonify_FetchCredentials(it, this, __registry) } }
    value.name?.let { __builder.put("name", it) }
    value.url?.let { __builder.put("url", it) }
    value.username?.let { __builder.put("username", it) }
}
