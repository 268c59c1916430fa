/*
 * Holds the client ID and access token a manager is constructed with.
 */
package cielo.orders.domain

class Credentials(val clientID: String, val accessToken: String)
