/*
 * Formats a double to a fixed number of decimals, built by hand from the integer part and the
 * rounded fraction digits.
 */
package com.tencent.external.tmassistantsdk.notification.util;

public class NumberFormatter
{
  public static String formatDecimal(double value, int decimals)
  {
    StringBuilder builder = new StringBuilder();
    // Zero or negative decimals give the value rounded to an int, with no point.
    if (decimals <= 0)
    {
      builder.append((int)Math.round(value));
      return builder.toString();
    }
    // a fraction that rounds to one at the given decimals rounds the integer part up
    if (Math.round((value - (int)value) * Math.pow(10.0D, decimals)) < Math.pow(10.0D, decimals)) {
      // Example: for 2.996 with 2 decimals the fraction rounds to 100, so the integer part printed
      // is 3.
      builder.append((int)value);
    } else {
      builder.append((int)value + 1);
    }
    builder.append(".");
    double scale = 1.0D;
    int i = 0;
    while (i < decimals)
    {
      scale *= 10.0D;
      i += 1;
    }
    double fraction = Math.abs(Math.round((value - (int)value) * scale) / scale);
    // digits is the rounded fraction as an integer; for 2.996 it is 100, and the loop prints only
    // its last two digits, giving "3.00".
    long digits = Math.round(fraction * scale);
    i = 0;
    while (i < decimals)
    {
      scale /= 10.0D;
      // Dividing and taking mod 10 yields one digit at a time from the most significant, with
      // leading zeros kept: digits 5 with 2 decimals gives "05".
      builder.append((int)(digits / (long)scale % 10));
      i += 1;
    }
    return builder.toString();
  }
}
