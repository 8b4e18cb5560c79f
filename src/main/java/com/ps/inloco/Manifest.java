/*
 * Declares one permission name string constant under this package, for code to refer to by name.
 */
package com.ps.inloco;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.ps.inloco.permission.C2D_MESSAGE";
  }
}
