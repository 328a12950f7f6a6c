/*
 * Holds the unit names and the 1024 factor UnitConverter uses to scale sizes, plus the four
 * decimal places its results are cut to.
 */
package com.soltevo.cro.commons.util;

public class Constants {
  private Constants() {}

  public static final String STR_BYTE = "BYTE";
  public static final String STR_KB = "KB";
  public static final String STR_MB = "MB";
  public static final String STR_GB = "GB";
  public static final String STR_TB = "TB";
  public static final String STR_PB = "PB";
  public static final int KB_IN_BYTES = 1024;
  public static final double KB_IN_BYTES_DOUBLE = 1024;
  public static final int PRECISION = 4;
}
