/*
 * Exposes the app's custom message permission name as a string constant.
 */
package com.garvevio.d.beautifuknock;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.garvevio.d.beautifuknock.permission.JPUSH_MESSAGE";
  }
}
