package circlet.rd.api.spaceport

/** What starts a dev configuration's warmup. */
data class DevConfigurationWarmupTriggers(val onPush: Boolean, val schedule: String?)
