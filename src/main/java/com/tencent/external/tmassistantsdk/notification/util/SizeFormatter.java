/*
 * Turns byte counts into short strings in KB, MB or GB.
 */
package com.tencent.external.tmassistantsdk.notification.util;

public class SizeFormatter
{


  public static String formatMegabytes(float number, boolean showUnit)
  {
    return formatMegabytes(number, showUnit, 1);
  }

  /**
   * number is in bytes and is divided by 1024 twice: 1572864 bytes with one decimal gives "1.5",
   * and "1.5MB" with the unit.
   */
  public static String formatMegabytes(float number, boolean showUnit, int decimals)
  {
    number /= 1024.0F;
    String str = NumberFormatter.formatDecimal(number / 1024.0F, decimals);
    StringBuilder builder = new StringBuilder(str);
    if (showUnit)
    {
      builder.append("MB");
      return builder.toString();
    }
    return builder.toString();
  }

    public static String formatSize(long size)
    {
        // Integer division drops the bytes below a whole KB before the float conversion, so 1535
        // bytes gives 1KB.
        float value = (size / 1024);
        if (value < 1000.0F) { // 不足1000K，则用K
            return ((int) value) + "KB";
        } else {
            // The thresholds are 1000 rather than 1024, so 1024000 bytes, which is 1000 KB, prints
            // as "1.0MB".
            value /= 1024.0F;
            if (value < 1000.0F) { // 不足1000M，则用M
                // The raw byte count is passed because formatMegabytes does its own division;
                // 2097152 bytes gives "2.0MB".
                return formatMegabytes(size, true);
            } else {
                // 否则用G，保留两位小数
                return new StringBuilder("" + Math.round(value / 1024.0F * 100.0F) / 100.0).append("GB").toString();
            }
        }
    }
}
