package circlet.rd.api.ide.versions

/** A quality of IDE builds (release, EAP, ...); [id] is what PreferredIdeVersion.quality names. */
data class IdeVersionQuality(val id: String, val name: String)

data class IdeVersionDetails(val buildNumber: String, val versionName: String, val quality: String)

/** The preferred version, and whether the server still finds a build for it. */
data class VerifiedPreferredIdeVersion(val preferredVersion: PreferredIdeVersion, val verified: Boolean)
