/*
 * Declares the client contract for creating, removing and updating repository connections, along
 * with the data classes its calls take. create and update return a Ref to the stored
 * RdRepoConnection, not the record itself.
 */
package circlet.rd.api.spaceport

import circlet.client.api.code.FetchCredentials
import circlet.platform.api.Ref

interface RdRepoConnectionsService {
    suspend fun create(createConnection: RdRepoConnectionInfo): Ref<RdRepoConnection>
    suspend fun remove(connectionId: String, force: Boolean)
    suspend fun update(updateConnection: RdUpdateRepoConnection): Ref<RdRepoConnection>
}

/**
 * username is the only optional field when a connection is created.
 */
data class RdRepoConnectionInfo(val name: String, val url: String, val defaultBranch: String, val fetchCredentials: FetchCredentials,
                                val username: String?)

/** The connection to change and the fields to change; null leaves a field as it is. */
data class RdUpdateRepoConnection(val connectionId: String, val name: String?, val url: String?, val defaultBranch: String?,
                                  val fetchCredentials: FetchCredentials?, val username: String?)
