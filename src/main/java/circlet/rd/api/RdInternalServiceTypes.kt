package circlet.rd.api

/** The rd internal service: the parameter overrides on offer. */
interface RdInternalService {
    suspend fun getAvailableParamsOverrides(): List<AvailableParamOverride>
}

/**
 * The rd half's FleetInternalService: the same wire name as the fleet half's service, with other
 * methods (the two stay apart, each with its own factory).
 */
interface FleetInternalService {
    suspend fun getAvailableParamsOverrides(): List<AvailableParamOverride>
    suspend fun getImagesToPull(): List<String>
}

/** A parameter that may be overridden, and the value the override sets. */
data class AvailableParamOverride(val name: String, val value: String)
