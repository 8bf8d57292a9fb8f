package circlet.rd.api.ide.versions

/** The IDE version a user prefers: a build number, or else the latest of a quality; sent as an object. */
data class PreferredIdeVersion(val buildNumber: String?, val quality: String?)
