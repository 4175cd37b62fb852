/*
 * Generic contract for a source that hands out a value of type T on each call to provide.
 */
package com.drarefen.epos.provider

interface IProvider<T> {
	fun provide(): T
}
