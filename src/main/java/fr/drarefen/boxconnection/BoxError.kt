/*
 * Throwable carrying a connection Error kind and a code defaulting to -1.
 */
package fr.drarefen.boxconnection

class BoxError(val error: BoxConnection.Error, val errorCode: Int = -1) : Throwable()
