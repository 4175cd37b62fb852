/*
 * Empty marker interface that the listener interfaces extend, letting the list helpers restrict
 * their element type to it.
 */
package com.drarefen.epos.listeners

interface EPListener
