// Stand-in for the Fabric SDK's Fabric entry point (not the real library). It only keeps the kits;
// nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric instance;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits == null ? new Kit[0] : kits.clone();
    }

    /** Keeps the given kits and returns the Fabric instance holding them. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        instance = new Fabric(kits);
        return instance;
    }
}
