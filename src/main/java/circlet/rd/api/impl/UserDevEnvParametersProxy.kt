/*
 * Implements UserDevEnvParameters by turning each method into a call on ApiService under the
 * "UserDevEnvParameters" name, with the arguments packed into a JSON object. Every call runs
 * inside the decorator's decorateApiCall. create returns the response read as a string, while
 * delete and update return nothing.
 */
package circlet.rd.api.impl

import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.UserDevEnvParameters
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.asString
import runtime.json.jsonObjectNode

internal class UserDevEnvParametersProxy(val __service: ApiService, val __decorator: ApiDecorator) : UserDevEnvParameters {
	init {
		// Runs once per proxy instance, so the version is registered with the service before any
		// call is made.
		__service.registerVersion("UserDevEnvParameters", "a896a4c0299720f3b5c1e4f32dbfc213c12e284a")
	}
	override suspend fun create(key: String, value: String): String {
		return __decorator.decorateApiCall({
			val __payload: JsonObject = JsonObjectWrapper(jsonObjectNode {
				     put("key", key)	
				     put("value", value)	
			})
			// makeCallNotNull reads the response JSON as a string, which becomes create's result.
			__service.makeCallNotNull("UserDevEnvParameters", "create", __payload, true) { json, _ -> json.asString() }
		})
	}
	override suspend fun delete(id: String) {
		__decorator.decorateApiCall({
			val __payload: JsonObject = JsonObjectWrapper(jsonObjectNode {
				     put("id", id)	
			})
			// The result of makeCall is not used.
			__service.makeCall("UserDevEnvParameters", "delete", __payload, true)
		})
	}
	override suspend fun update(id: String, value: String) {
		__decorator.decorateApiCall({
			val __payload: JsonObject = JsonObjectWrapper(jsonObjectNode {
				     put("id", id)	
				     put("value", value)	
			})
			__service.makeCall("UserDevEnvParameters", "update", __payload, true)
		})
	}
}
