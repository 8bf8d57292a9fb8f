package circlet.rd.api

/** A user's plain dev-environment parameters: create gives the new parameter's id. */
interface UserDevEnvParameters {
    suspend fun create(key: String, value: String): String
    suspend fun delete(id: String)
    suspend fun update(id: String, value: String)
}

/** A user's dev-environment secrets, whose values travel base64-encoded: create gives the new secret's id. */
interface UserDevEnvSecrets {
    suspend fun create(key: String, valueBase64: String): String
    suspend fun delete(id: String)
    suspend fun update(id: String, valueBase64: String)
}
