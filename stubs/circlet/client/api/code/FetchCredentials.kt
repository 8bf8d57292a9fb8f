// Stand-in for the host's circlet.client.api.code types, which no registry serves: the credentials
// a repository connection fetches with.
package circlet.client.api.code

enum class FetchCredentials { None, Ssh, Http }
