/*
 * Parses and formats calendar dates as yyyy-MM-dd using shared static formatters. Loading the
 * class changes the JVM-wide default time zone to Asia/Shanghai, which affects all later date
 * handling in the process. The formats created after that use the new zone, except the HTTP-style
 * format, which is fixed to GMT with US English day and month names.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
   private static DateFormat dateFormat;
   private static DateFormat dateTimeFormat;
   private static DateFormat timeFormat;
   private static Calendar calendar;
   private static SimpleDateFormat httpDateFormat;

   static {
      TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
      dateFormat = new SimpleDateFormat("yyyy-MM-dd");
      dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      timeFormat = new SimpleDateFormat("HH:mm:ss");
      calendar = new GregorianCalendar();
      httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
      httpDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
   }

   /**
    * Compares the current time with the start of the given day in the default zone, so today's
    * date already counts as past. Text that cannot be parsed makes parseDate return null, and this
    * method then throws NullPointerException.
    */
   public static boolean isFuture(String text) {
      return System.currentTimeMillis() < parseDate(text).getTime();
   }

   /**
    * On a parse failure it prints the stack trace and returns null instead of throwing.
    */
   public static Date parseDate(String text) {
      try {
         Date date = dateFormat.parse(text);
         return date;
      } catch (ParseException e) {
         e.printStackTrace();
         return null;
      }
   }

   public static String today() {
      return dateFormat.format(new Date());
   }
}
