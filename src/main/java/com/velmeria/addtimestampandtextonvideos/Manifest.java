package com.velmeria.addtimestampandtextonvideos;

/**
 * Holds the C2D_MESSAGE permission name, which is scoped by the application id.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.velmeria.addtimestampandtextonvideos.permission.C2D_MESSAGE";
    }
}
