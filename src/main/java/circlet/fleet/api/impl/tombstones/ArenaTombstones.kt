/*
 * Registers placeholder builders for two arenas on the serialization registry, so a workspace or
 * health record can be stood in by one of default values keyed by its id. Selectors are registered
 * first, then one builder lambda per arena.
 */
package circlet.fleet.api.impl.tombstones

import circlet.client.api.M2ChannelRecord
import circlet.fleet.api.FleetHealth
import circlet.fleet.api.FleetHealthState
import circlet.fleet.api.FleetWorkspaceArena
import circlet.fleet.api.FleetWorkspaceHealthArena
import circlet.fleet.api.FleetWorkspaceResources
import circlet.fleet.api.FleetWorkspaceState
import circlet.fleet.api.Fleet_Workspace
import circlet.platform.api.KDateTime
import circlet.platform.api.serialization.ExtendableSerializationRegistry

// Tombstones are placeholder records filled with default values, keeping only the id and arena.
fun registerArenaTombstones(registry: ExtendableSerializationRegistry) {
    // Tombstone selectors are looked up by class only when a builder runs, as the workspace
    // builder below does.
    registry.registerTombstoneSelector(FleetWorkspaceArena)
    registry.registerTombstoneSelector(FleetWorkspaceHealthArena)

    // Text fields are empty, counts and resources zero, state is the first enum constant; channel
    // and health become refs built from tombstone selectors.
    registry.registerTombstone(FleetWorkspaceArena) { arenaId, id, context ->
        Fleet_Workspace(
            id,
            true,
            "",
            FleetWorkspaceState.values().first(),
            "",
            0,
            "",
            null,
            FleetWorkspaceResources(0, 0, 0),
            null,
            "",
            KDateTime(""),
            KDateTime(""),
            "",
            context.createRefFromSelector(context.registry.tombstoneSelector(M2ChannelRecord::class)),
            context.createRefFromSelector(context.registry.tombstoneSelector(FleetHealth::class)),
            null,
            arenaId
        )
    }

    // With no references to build, this builder needs no context and fills only id plus defaults.
    registry.registerTombstone(FleetWorkspaceHealthArena) { arenaId, id, _ ->
        FleetHealth(
            id,
            FleetHealthState.values().first(),
            KDateTime(""),
            null,
            null,
            null,
            ""
        )
    }
}
