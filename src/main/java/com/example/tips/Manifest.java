/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.example.tips;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "betting.tips.wenger.premium.permission.C2D_MESSAGE";
  }
}
