/*
 * Registers seven client-side arenas (dev-environment parameters, dev configurations, repo
 * connections, warmup executions, workspaces and workspace health) with a ClientArenaRegistry,
 * then hands the same registry to the tombstone registration.
 */
package circlet.rd.api.impl

import circlet.platform.api.ClientArenaRegistry
import circlet.rd.api.RdHealth
import circlet.rd.api.RdWorkspaceArena
import circlet.rd.api.RdWsHealthArena
import circlet.rd.api.Rd_Workspace
import circlet.rd.api.UserDevEnvPlainParameterRecord
import circlet.rd.api.UserDevEnvPlainParametersArena
import circlet.rd.api.UserDevEnvSecretParameterRecord
import circlet.rd.api.UserDevEnvSecretParametersArena
import circlet.rd.api.impl.tombstones.registerArenaTombstones
import circlet.rd.api.spaceport.RdDevConfiguration
import circlet.rd.api.spaceport.RdDevConfigurationArena
import circlet.rd.api.spaceport.RdRepoConnection
import circlet.rd.api.spaceport.RdRepoConnectionArena
import circlet.rd.api.warmup.RdWarmupExecArena
import circlet.rd.api.warmup.Rd_WarmupExec
import libraries.klogging.KLoggers

private val log = KLoggers.logger {}

/**
 * Works only through the registry passed in; it returns nothing and keeps no state of its own.
 */
fun registerArenas(registry: ClientArenaRegistry) {
    // Each call pairs an arena with the KClass of the record type it holds.
    registry.registerArena(UserDevEnvPlainParametersArena, UserDevEnvPlainParameterRecord::class)
    registry.registerArena(UserDevEnvSecretParametersArena, UserDevEnvSecretParameterRecord::class)
    registry.registerArena(RdDevConfigurationArena, RdDevConfiguration::class)
    registry.registerArena(RdRepoConnectionArena, RdRepoConnection::class)
    registry.registerArena(RdWarmupExecArena, Rd_WarmupExec::class)
    registry.registerArena(RdWorkspaceArena, Rd_Workspace::class)
    registry.registerArena(RdWsHealthArena, RdHealth::class)

    // Runs after all seven arena calls above, on the same registry.
    registerArenaTombstones(registry)
}
