// JSON of the rd arena records, as a reply carries them.

const val IDE_JSON = """{"id": "ide", "name": "IDE", "productCode": "IC", "icon": "i",
    "names": {"fullName": "Full", "shortName": "Short", "productName": "P", "installerName": "inst", "eap": false}}"""

/**
 * A full workspace record. name, externalId, computeTaskId and the health selector all derive from
 * id, so workspaceJson("7") gives name ws7 and computeTaskId task-7.
 */
fun workspaceJson(id: String) = """{"id": "$id", "archived": false, "ide": $IDE_JSON, "name": "ws$id", "state": "Running",
    "project": "projects:p1", "number": 3, "externalId": "e$id", "resources": {"milliCpus": 4000, "memoryMb": 8192, "volumeGb": 50},
    "vcsData": {"repositories": ["repo"], "repoName": "repo", "branchName": "main", "revision": "abc", "defaultBranch": true},
    "ownerPrincipal": "owner", "created": {"value": "c"}, "updated": {"value": "u"}, "computeTaskId": "task-$id", "channel": "chats:c1",
    "health": "rd.workspaces.health:$id", "ideVersion": {"buildNumber": "241.1", "versionName": "2024.1"}, "devConfigurationId": "dc-1",
    "devContainerImage": {"className": "Custom", "image": "image:1"}, "arenaId": "rd.workspaces", "ownerName": "Owner"}"""

/**
 * devConfigurationJson("1") gives name dc1 and instance type id small, the values the dev-config
 * tests read back after resolving refs.
 */
fun devConfigurationJson(id: String) = """{"id": "$id", "name": "dc$id", "repositories": ["repo"], "devfilePath": ".devfile.yaml",
    "devContainer": {"image": {"className": "Default"}}, "ide": {"ideType": $IDE_JSON, "plugins": []}, "instanceType": {"id": "small"},
    "project": "projects:p1", "warmup": {"enabled": true, "commands": ["make"], "timeoutMinutes": 30, "onPush": false},
    "archived": false, "arenaId": "rd.devconfigurations"}"""

/**
 * Unless id contains the text Running, the status value is the only place Running occurs here,
 * which lets RdWarmupTest's stored swap it with String.replace.
 */
fun warmupExecJson(id: String) = """{"id": "$id", "repositoryName": "repo", "vcsData": {"repositories": ["repo"]}, "status": "Running",
    "started": 1000, "ide": $IDE_JSON, "branch": "main", "revision": "abc", "computeTaskId": "t", "trigger": {"className": "Legacy"},
    "source": {"devConfiguration": "rd.devconfigurations:dc"}, "archived": false}"""

/**
 * The name is rc followed by id, and fetchCredentials is Ssh; the repo-connection test reads both
 * back.
 */
fun repoConnectionJson(id: String) = """{"id": "$id", "name": "rc$id", "url": "u", "defaultBranch": "main", "fetchCredentials": "Ssh",
    "archived": false, "arenaId": "rd.repoconnections"}"""

/**
 * The health record for id, with state Healthy and code 200.
 */
fun healthJson(id: String) = """{"id": "$id", "healthState": "Healthy", "updated": {"value": "u"}, "code": 200, "projectId": "p1"}"""

fun plainParameterJson(id: String) = """{"id": "$id", "key": "k", "value": "v", "ownerPrincipal": "o", "archived": false,
    "arenaId": "rd.user.parameters"}"""

/**
 * Unlike plainParameterJson, the secret record carries no value field.
 */
fun secretParameterJson(id: String) = """{"id": "$id", "key": "k", "ownerPrincipal": "o", "archived": false, "arenaId": "rd.user.secrets"}"""
