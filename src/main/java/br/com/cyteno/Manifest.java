/*
 * Holds the name string of the app's C2DM message permission.
 */
package br.com.cyteno;

public final class Manifest {
    public static final class permission {
        /**
         * Permission for c2dm.
         */
        public static final String C2D_MESSAGE="br.com.cyteno.permission.C2D_MESSAGE";
    }
}
