package circlet.rd.api.spaceport

/** Opens troubleshooting reports on dev environments. */
interface RdTroubleshootService {
    suspend fun initReport(devEnvId: String): RdReportEndpoint
}

/** Where a dev environment's troubleshooting report goes. */
data class RdReportEndpoint(val url: String)
