/*
 * Overrides nothing, so each call returns the interface default -1.
 */
package com.drarefen.epos.provider.interactiveNotification

object InteractiveNotificationRequestOffline : IInteractiveNotificationRequest
