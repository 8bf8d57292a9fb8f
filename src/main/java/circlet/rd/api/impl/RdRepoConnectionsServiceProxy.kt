/*
 * Implements RdRepoConnectionsService by turning each call's arguments into a JSON object tree and
 * sending it through ApiService, tagged with the service name and method name. Each method builds
 * its own node factory and root object, fills it, wraps it as a JsonObject payload, and runs
 * inside the decorator's decorateApiCall. create and update write their argument as a nested
 * object and parse the reply into a Ref to RdRepoConnection. remove sends two flat fields and
 * returns nothing.
 */
package circlet.rd.api.impl

import circlet.platform.api.Ref
import circlet.platform.client.ApiDecorator
import circlet.platform.client.ApiService
import circlet.rd.api.spaceport.RdRepoConnection
import circlet.rd.api.spaceport.RdRepoConnectionInfo
import circlet.rd.api.spaceport.RdRepoConnectionsService
import circlet.rd.api.spaceport.RdUpdateRepoConnection
import libraries.klogging.KLogger
import libraries.klogging.KLoggers

import com.fasterxml.jackson.databind.node.JsonNodeFactory

import runtime.json.JsonBuilderContext
import runtime.json.JsonObject
import runtime.json.JsonObjectWrapper
import runtime.json.jsonTreeParser

internal class RdRepoConnectionsServiceProxy(val __service: ApiService, val __decorator: ApiDecorator) : RdRepoConnectionsService {
    init {
        // Runs once for each proxy that is built, so the version is registered before any method
        // on this instance can send a call.
        __service.registerVersion("RdRepoConnectionsService", "53da1eec9f19a4e235d4dd6a6850b3b081dc47af")
    }

    override suspend fun create(createConnection: RdRepoConnectionInfo): Ref<RdRepoConnection> = __decorator.decorateApiCall {
        // A fresh factory and root for every call means no tree state is shared between concurrent
        // calls.
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        val rootContext = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        // The connection info is written as a nested object under "createConnection"
        val valueContext = rootContext.putContext("createConnection")
        val objNode = valueContext.factory.objectNode()
        // The child context reuses the parent's factory and mapper, so nested values are built the
        // same way as top-level ones.
        val objContext = JsonBuilderContext(objNode, valueContext.factory, valueContext.mapper)
        if (createConnection != null) jsonify_RdRepoConnectionInfo(createConnection, objContext, __service.registry)
        // Attaches the filled object to the root only after jsonify has written into it.
        valueContext.nodeSetter.invoke(objNode)
        val _payload: JsonObject = JsonObjectWrapper(rootNode)
        __service.makeCallNotNull("RdRepoConnectionsService", "create", _payload, true) { json, context ->
            parse_Ref_RdRepoConnection(json, context)
        }
    }

    override suspend fun remove(connectionId: String, force: Boolean): Unit = __decorator.decorateApiCall {
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        val rootContext = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        // The payload stays flat, for example {"connectionId": "abc", "force": true}.
        rootContext.put("connectionId", connectionId)
        rootContext.put("force", force)
        val _payload: JsonObject = JsonObjectWrapper(rootNode)
        // Unlike makeCallNotNull, no parser is passed, which matches the Unit result.
        __service.makeCall("RdRepoConnectionsService", "remove", _payload, true)
    }

    override suspend fun update(updateConnection: RdUpdateRepoConnection): Ref<RdRepoConnection> = __decorator.decorateApiCall {
        val factory = JsonNodeFactory(false)
        val rootNode = factory.objectNode()
        val rootContext = JsonBuilderContext(rootNode, factory, jsonTreeParser)
        // The update is written as a nested object under "updateConnection"
        val valueContext = rootContext.putContext("updateConnection")
        val objNode = valueContext.factory.objectNode()
        val objContext = JsonBuilderContext(objNode, valueContext.factory, valueContext.mapper)
        if (updateConnection != null) jsonify_RdUpdateRepoConnection(updateConnection, objContext, __service.registry)
        valueContext.nodeSetter.invoke(objNode)
        val _payload: JsonObject = JsonObjectWrapper(rootNode)
        __service.makeCallNotNull("RdRepoConnectionsService", "update", _payload, true) { json, context ->
            parse_Ref_RdRepoConnection(json, context)
        }
    }
}

private val log: KLogger = KLoggers.logger()

/**
 * Every call builds a new proxy, which registers the version again through init.
 */
fun ApiService.rdRepoConnectionsService(): RdRepoConnectionsService = RdRepoConnectionsServiceProxy(this, RdRepoConnectionsServiceApiDecorators, )
