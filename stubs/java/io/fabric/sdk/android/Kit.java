// Stand-in for the Fabric SDK's Kit (not the real library).
package io.fabric.sdk.android;

/** A component handed to Fabric.with. */
public abstract class Kit {
}
