/*
 * Registers placeholder ("tombstone") records with a client arena registry for the
 * dev-environment, dev-configuration, repo-connection, warmup, workspace and health record types.
 * Each type gets a selector linking its class to its arena, then a factory that builds a record
 * from an arena id and a record id. The factories keep the given id and, where the record has one,
 * the arena id, and fill every other field with empty strings, empty lists, nulls, zeros, first
 * enum constants or a fixed `true` flag. References to other records are built from those records'
 * own tombstone selectors, so placeholders can point at other placeholders.
 */
package circlet.rd.api.impl.tombstones

import circlet.client.api.M2ChannelRecord
import circlet.client.api.PR_Project
import circlet.platform.api.ClientArenaRegistry
import circlet.platform.api.KDateTime
import circlet.platform.api.aDateTime
import circlet.client.api.code.FetchCredentials
import circlet.rd.api.IdeNames
import circlet.rd.api.IdeType
import circlet.rd.api.RdFromDevConfiguration
import circlet.rd.api.RdHealth
import circlet.rd.api.RdHealthState
import circlet.rd.api.RdWorkspaceArena
import circlet.rd.api.RdWorkspaceDevContainerImage
import circlet.rd.api.RdWorkspaceResources
import circlet.rd.api.RdWorkspaceState
import circlet.rd.api.RdWorkspaceVcsData
import circlet.rd.api.RdWsHealthArena
import circlet.rd.api.Rd_Workspace
import circlet.rd.api.UserDevEnvPlainParameterRecord
import circlet.rd.api.UserDevEnvPlainParametersArena
import circlet.rd.api.UserDevEnvSecretParameterRecord
import circlet.rd.api.UserDevEnvSecretParametersArena
import circlet.rd.api.WorkspaceIdeVersionDetails
import circlet.rd.api.spaceport.DevConfigurationInstanceType
import circlet.rd.api.spaceport.DevConfigurationWarmup
import circlet.rd.api.spaceport.RdDevConfiguration
import circlet.rd.api.spaceport.RdDevConfigurationArena
import circlet.rd.api.spaceport.RdDevConfigurationIde
import circlet.rd.api.spaceport.RdDevContainer
import circlet.rd.api.spaceport.RdDevContainerImage
import circlet.rd.api.spaceport.RdRepoConnection
import circlet.rd.api.spaceport.RdRepoConnectionArena
import circlet.rd.api.warmup.RdWarmupExecArena
import circlet.rd.api.warmup.RdWarmupVcsData
import circlet.rd.api.warmup.Rd_WarmupExec
import circlet.rd.api.warmup.WarmupExecutionStatus
import circlet.rd.api.warmup.WarmupExecutionTrigger
import libraries.klogging.KLoggers

private val log = KLoggers.logger {}

/**
 * Selectors come first and factories after, but the factory lambdas only look up selectors when a
 * tombstone is actually built, so a referenced type such as `PR_Project` or `M2ChannelRecord` just
 * needs its selector in the registry by then.
 */
fun registerArenaTombstones(registry: ClientArenaRegistry) {
    // Each selector maps a record class to the arena that holds its records, which is what
    // `tombstoneSelector(SomeClass::class)` resolves in the factories below.
    registry.registerTombstoneSelector(UserDevEnvPlainParameterRecord::class, UserDevEnvPlainParametersArena)
    registry.registerTombstoneSelector(UserDevEnvSecretParameterRecord::class, UserDevEnvSecretParametersArena)

    registry.registerTombstoneSelector(RdDevConfiguration::class, RdDevConfigurationArena)
    registry.registerTombstoneSelector(RdRepoConnection::class, RdRepoConnectionArena)
    registry.registerTombstoneSelector(Rd_WarmupExec::class, RdWarmupExecArena)
    registry.registerTombstoneSelector(Rd_Workspace::class, RdWorkspaceArena)
    registry.registerTombstoneSelector(RdHealth::class, RdWsHealthArena)

    // Lambda arguments are the arena id, the record id and a context; the context is used only by
    // factories that must build references.
    registry.registerTombstone(UserDevEnvPlainParametersArena) { arenaId, id, _ ->
        UserDevEnvPlainParameterRecord(id, "", "", "", true, arenaId)
    }

    registry.registerTombstone(UserDevEnvSecretParametersArena) { arenaId, id, _ ->
        UserDevEnvSecretParameterRecord(id, "", "", true, arenaId)
    }

    // The project reference is made from the `PR_Project` tombstone selector, so this placeholder
    // configuration points at a placeholder project rather than a real one.
    registry.registerTombstone(RdDevConfigurationArena) { arenaId, id, ctx ->
        RdDevConfiguration(
            id,
            "",
            emptyList(),
            RdDevContainer(RdDevContainerImage.Default, null),
            RdDevConfigurationIde(
                IdeType("", "", IdeNames("", "", "", "", false), "", ""),
                null,
                emptyList()
            ),
            "",
            DevConfigurationInstanceType(""),
            ctx.createRefFromSelector(ctx.registry.arenasRegistry.tombstoneSelector(PR_Project::class)),
            null,
            DevConfigurationWarmup(false, null, emptyList(), 0L, false),
            null,
            null,
            null,
            null,
            null,
            true,
            arenaId,
            null,
            null
        )
    }

    // `values().first()` takes the first declared `FetchCredentials` constant, so reordering that
    // enum changes the placeholder; an enum with no constants would make this throw
    // `NoSuchElementException`.
    registry.registerTombstone(RdRepoConnectionArena) { arenaId, id, _ ->
        RdRepoConnection(
            id,
            "",
            "",
            "",
            null,
            FetchCredentials.values().first(),
            true,
            null,
            arenaId
        )
    }

    // The start time is `aDateTime(0L)`, a zero timestamp. The `RdFromDevConfiguration` trigger
    // points at a dev-configuration placeholder through the selector registered above, so the
    // `RdDevConfigurationArena` factory and this one form a chain.
    registry.registerTombstone(RdWarmupExecArena) { arenaId, id, ctx ->
        Rd_WarmupExec(
            id,
            "",
            RdWarmupVcsData(emptyList()),
            WarmupExecutionStatus.values().first(),
            aDateTime(0L),
            null,
            IdeType("", "", IdeNames("", "", "", "", false), "", ""),
            "",
            "",
            null,
            "",
            WarmupExecutionTrigger.Legacy(),
            RdFromDevConfiguration(ctx.createRefFromSelector(ctx.registry.arenasRegistry.tombstoneSelector(RdDevConfiguration::class))),
            null,
            true,
            null
        )
    }

    // Three references (project, channel and health) are each built from their tombstone
    // selectors. Resources are all zero and both timestamps are `KDateTime("")`, so any code that
    // parses these dates must cope with an empty string.
    registry.registerTombstone(RdWorkspaceArena) { arenaId, id, ctx ->
        Rd_Workspace(
            id,
            true,
            IdeType("", "", IdeNames("", "", "", "", false), "", ""),
            "",
            RdWorkspaceState.values().first(),
            null,
            ctx.createRefFromSelector(ctx.registry.arenasRegistry.tombstoneSelector(PR_Project::class)),
            0,
            "",
            RdWorkspaceVcsData(emptyList(), null, "", "", "", false),
            null,
            RdWorkspaceResources(0, 0, 0),
            null,
            "",
            KDateTime(""),
            KDateTime(""),
            "",
            ctx.createRefFromSelector(ctx.registry.arenasRegistry.tombstoneSelector(M2ChannelRecord::class)),
            ctx.createRefFromSelector(ctx.registry.arenasRegistry.tombstoneSelector(RdHealth::class)),
            null,
            WorkspaceIdeVersionDetails("", "", null),
            null,
            null,
            null,
            null,
            RdWorkspaceDevContainerImage.Custom(""),
            null,
            null,
            null,
            arenaId,
            ""
        )
    }
    // The health record this produces is also what the workspace placeholder's health reference
    // resolves to. `arenaId` and `ctx` are not used here, and the state is the first
    // `RdHealthState` constant.
    registry.registerTombstone(RdWsHealthArena) { arenaId, id, ctx ->
        RdHealth(
            id,
            RdHealthState.values().first(),
            KDateTime(""),
            null,
            ""
        )
    }
}
