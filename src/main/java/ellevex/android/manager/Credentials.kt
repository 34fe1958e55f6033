/*
 * Holds a username and password pair passed to the auto-login bridge.
 */
package ellevex.android.manager

data class Credentials(val username: String, val password: String)
