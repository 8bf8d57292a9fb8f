/*
 * Declares the arena records for a user's dev-environment parameters and secrets, along with the
 * arena objects that give each record class its fixed id. The secret record has a key but no value
 * field, whereas the plain record holds its value.
 */
package circlet.rd.api

import circlet.platform.api.Arena
import kotlin.reflect.KClass

data class UserDevEnvPlainParameterRecord(
    val id: String,
    val key: String,
    val value: String,
    val ownerPrincipal: String,
    val archived: Boolean,
    val arenaId: String,
)

data class UserDevEnvSecretParameterRecord(
    val id: String,
    val key: String,
    val ownerPrincipal: String,
    val archived: Boolean,
    val arenaId: String,
)

object UserDevEnvPlainParametersArena : Arena {
    override val arenaId = "rd.user.parameters"
    override val recordClass: KClass<*> = UserDevEnvPlainParameterRecord::class
}

object UserDevEnvSecretParametersArena : Arena {
    override val arenaId = "rd.user.secrets"
    override val recordClass: KClass<*> = UserDevEnvSecretParameterRecord::class
}
