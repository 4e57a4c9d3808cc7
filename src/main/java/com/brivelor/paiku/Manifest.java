/*
 * Holds the app's push-message permission name as a string constant.
 */
package com.brivelor.paiku;

public final class Manifest {
  public static final class permission {
    public static final String jpushMessage = "com.brivelor.paiku.permission.JPUSH_MESSAGE";
  }
}
