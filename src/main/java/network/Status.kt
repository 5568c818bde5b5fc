/*
 * Lets the network package use the app's Status enum without qualification.
 */
package network

typealias Status = com.alvarix.utils.Status
