/*
 * Permission name constants; MIPUSH_RECEIVE guards the web-URL broadcast receiver registered in
 * MainActivity.
 */
package com.belnorex.loan;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.belnorex.loan.permission.MIPUSH_RECEIVE";
    public static final String loan = "getui.permission.GetuiService.com.belnorex.loan";
  }
}
