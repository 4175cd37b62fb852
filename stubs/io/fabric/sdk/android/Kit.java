/*
 * Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, not served here). Not the original library:
 * it reports nowhere.
 */
package io.fabric.sdk.android;

/** A Fabric feature handed to {@link Fabric#with}. */
public abstract class Kit {
}
