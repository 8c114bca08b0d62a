/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package pe.com.priririo.giftcardexpress;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="pe.com.priririo.giftcardexpress.permission.C2D_MESSAGE";
    }
}
