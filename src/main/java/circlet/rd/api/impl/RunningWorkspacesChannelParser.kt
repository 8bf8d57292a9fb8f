/*
 * Parses each flux packet into an update. Each packet gets its own CallContext on the proxy's
 * service. The context is returned with the parsed value so the caller receives both.
 */
package circlet.rd.api.impl

import circlet.platform.api.Packet
import circlet.platform.client.CallContext
import circlet.platform.client.ParseResult
import circlet.rd.api.RunningWorkspacesInRepositoryUpdate

// Turns a flux packet into a parsed running workspaces update.
internal class RunningWorkspacesChannelParser(private val proxy : RdWorkspaceServiceProxy) {
    suspend operator fun invoke(packet : Packet) : ParseResult<RunningWorkspacesInRepositoryUpdate> {
        val __ctx = CallContext(proxy.__service)
        val __res = parse_RunningWorkspacesInRepositoryUpdate(packet.payload, __ctx)
        return ParseResult(__res, __ctx)
    }
}
