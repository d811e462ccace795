package com.velnono;

public final class Manifest {
  /**
   * Permission names are prefixed with the application id so they match the ones declared for this
   * package.
   */
  public static final class permission {
    /**
     * Permission to handle reception of GCM messages.
     */
    public static final String C2D_MESSAGE = "com.velnono.parishotellecarre.permission.C2D_MESSAGE";
    /**
     * Permission to access UA Named User ID.
     */
    public static final String UA_DATA = "com.velnono.parishotellecarre.permission.UA_DATA";
  }
}
