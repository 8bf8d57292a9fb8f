/*
 * Implements UserDevEnvSecrets by forwarding each method to the remote "UserDevEnvSecrets"
 * service. Arguments are packed into a JSON object under their parameter names, the call goes
 * through ApiService, and the decorator's decorateApiCall wraps every call. The constructor
 * registers a version string for the service, so that registration is done before any method can
 * run.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.UserDevEnvSecrets
import runtime.json.jsonObjectNode

internal class UserDevEnvSecretsProxy(val __service: ApiService, val __decorator: ApiDecorator) : 
     UserDevEnvSecrets {
     init {
        // Runs once per proxy instance, ahead of every call that instance makes.
        __service.registerVersion("UserDevEnvSecrets", "92f344cb1d1b56f8bd6bdff7608bc0b7ebc9b867")
    }
     public  override suspend fun create(key: String, valueBase64: String) : String {
                return __decorator.decorateApiCall {
            // The reply is read as a JSON string, which becomes the result of create.
            __service.makeCallNotNull(
                "UserDevEnvSecrets",
                "create",
                jsonObjectNode {
                    put("key", key)
                    put("valueBase64", valueBase64)
                },
                true
            ) { json, _ ->
                json.asString()
            }
        }
    }
    
     public  override suspend fun delete(id: String) : Unit {
        return __decorator.decorateApiCall {
            // Unlike create, no reply mapping is passed here, and the method returns Unit.
            __service.makeCall(
                "UserDevEnvSecrets",
                "delete",
                jsonObjectNode {
                    put("id", id)
                },
                true
            )
        }
    }
    
     public  override suspend fun update(id: String, valueBase64: String) : Unit {
        return __decorator.decorateApiCall {
            __service.makeCall(
                "UserDevEnvSecrets",
                "update",
                jsonObjectNode {
                    put("id", id)
                    put("valueBase64", valueBase64)
                },
                true
            )
        }
    }
}
