package com.velmerex.sfnemm.until;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.SystemClock;
import android.widget.DatePicker;
import android.widget.TextView;

import com.velmerex.sfnemm.multilingual.LanguageEntity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

public class CommUtil {
    /** Touch-downs closer together than this (ms) count as a fast double click. */
    private static final long FAST_CLICK_WINDOW = 500;
    private static long lastClickTime = -FAST_CLICK_WINDOW;
    private static final Pattern HANZI = Pattern.compile("[\u4e00-\u9fa5]");

    /** null and the text "null" (a JSON null read as text) become "". */
    public static String formatString(String s) {
        return s == null || s.equals("null") ? "" : s;
    }

    /** The number in s; 0 when s is null, empty or not a whole number. */
    public static int formatInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int StringToInt(String s) {
        return formatInt(s);
    }

    public static String getSystime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Today moved by dayOffset days (negative for the past). */
    public static String getSystemPreDate(int dayOffset, String pattern) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat(pattern).format(cal.getTime());
    }

    /**
     * Re-formats a date from inPattern to outPattern; a 'T' between date and time (as in
     * 2019-02-15T10:17:00) is read as a space, and text after the pattern is ignored. "" when the
     * text does not parse.
     */
    public static String formatDefultDate(String text, String inPattern, String outPattern) {
        try {
            Date date = new SimpleDateFormat(inPattern).parse(text.replace('T', ' '));
            return new SimpleDateFormat(outPattern).format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /** A server date, "yyyy-MM-dd HH:mm:ss" or just "yyyy-MM-dd", in outPattern; "" when unreadable. */
    public static String getDateFromFormatter(String text, String outPattern) {
        String result = formatDefultDate(text, "yyyy-MM-dd HH:mm:ss", outPattern);
        return result.equals("") ? formatDefultDate(text, "yyyy-MM-dd", outPattern) : result;
    }

    /** Whole days from start to end (negative when end is earlier); 0 when either does not parse. */
    public static double JudgeTimeDifference(String start, String end, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            long ms = format.parse(end).getTime() - format.parse(start).getTime();
            return Math.round(ms / 86400000.0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A date picker opened on current ("yy/MM/dd", else today). The chosen date is written into
     * target as "yy/MM/dd"; a date after today is refused with a toast.
     */
    public static void showDateSelectDialog(final Context context, String current, final TextView target) {
        final Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("yy/MM/dd").parse(current));
        } catch (Exception e) {
            cal.setTime(new Date());
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                chosen.set(year, month, dayOfMonth);
                if (chosen.after(Calendar.getInstance())) {
                    Toast.show(context, App.getLanguageEntity().getGreater_than_today(), 2000);
                } else {
                    target.setText(new SimpleDateFormat("yy/MM/dd").format(chosen.getTime()));
                }
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** A number written out in full (no exponent); text that is no number comes back unchanged. */
    public static String getExactStrNum(String s) {
        try {
            return new BigDecimal(s.trim()).toPlainString();
        } catch (Exception e) {
            return s;
        }
    }

    /** true when s contains a Chinese character. */
    public static boolean isHanzi(String s) {
        return s != null && HANZI.matcher(s).find();
    }

    /** true when s is made of English letters and digits only. */
    public static boolean isPwd(String s) {
        return s != null && s.matches("[A-Za-z0-9]+");
    }

    /** The message to show for a failed request, from the error's text. */
    public static String getToastText(String error) {
        LanguageEntity le = App.getLanguageEntity();
        String e = error == null ? "" : error.toLowerCase();
        if (e.contains("timeout") || e.contains("timed out")) {
            return le.getTimeout();
        }
        if (e.contains("connect") || e.contains("unknownhost")) {
            return le.getCannot_connected_server();
        }
        return le.getTip_network_error();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * true when called again within FAST_CLICK_WINDOW ms (SystemClock.uptimeMillis) of the last
     * call that returned false; the window counts from that accepted call.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < FAST_CLICK_WINDOW) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
