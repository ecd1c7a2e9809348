/*
 * Holds the permission names used to guard push broadcasts (C2D_MESSAGE) and map access.
 */
package ch.smaps.slowapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ch.smaps.slowapp.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "ch.smaps.slowapp.permission.MAPS_RECEIVE";
    }
}
