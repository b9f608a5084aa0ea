/*
 * Defines two int codes for screen orientation: 1 for landscape and 2 for portrait.
 */
package com.galroren.layout.bean;

public class ScreenType {
  public static int SCREEN_LAND = 1;
  public static int SCREEN_PORT = 2;
}
