/*
 * Provides string helpers. hasText and isBlank are exact opposites, and both treat null, "", "无"
 * and "null" as having no content. The remaining methods split, join and convert delimited text.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class TextUtil {
   /**
    * Matching is exact. Whitespace-only strings or "NULL" count as text.
    */
   public static boolean hasText(String text) {
      boolean result = false;
      if (text != null) {
         if (text.equals("")) {
            return result;
         } else if (text.equals("无")) {
            return result;
         } else if (text.equals("null")) {
            return result;
         } else {
            result = true;
         }
      }

      return result;
   }

   public static boolean isBlank(String text) {
      boolean result = true;
      if (text != null) {
         if (text.equals("")) {
            return result;
         } else if (text.equals("无")) {
            return result;
         } else if (text.equals("null")) {
            return result;
         } else {
            result = false;
         }
      }

      return result;
   }

   /**
    * A separator is added after every item, including the last. For example, [a, b] joined with
    * "," gives "a,b,", and an empty collection gives "".
    */
   public static String join(Collection<?> items, String separator) {
      StringBuilder builder = new StringBuilder(items.size() * 2);
      Iterator<?> iterator = items.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         builder.append(item);
         builder.append(separator);
      }

      return builder.toString();
   }

   /**
    * After each match, start moves one character past the match, so for a multi-character
    * separator the rest of it begins the next part. "a,,b" gives [a, "", b] and ",a" gives ["",
    * a]. A trailing separator ends the loop without adding an empty part, so "a," gives [a]. Empty
    * text gives [""].
    */
   public static String[] splitBy(String text, String separator) {
      ArrayList<String> parts = new ArrayList<>(8);
      int length = text.length();
      int index = text.indexOf(separator, 0);
      int start = 0;

      while(true) {
         if (index == -1) {
            parts.add(text.substring(start));
         } else {
            if (index == start) {
               parts.add("");
            } else {
               parts.add(text.substring(start, index));
            }

            start = index + 1;
            if (start < length) {
               index = text.indexOf(separator, start);
               continue;
            }
         }

         return parts.toArray(new String[0]);
      }
   }

   /**
    * Any part that is empty or not numeric throws NumberFormatException. For example, "1,,2" fails
    * on the empty middle part.
    */
   public static int[] splitToInts(String text, String separator) {
      String[] parts = splitBy(text, separator);
      int[] values = new int[parts.length];

      for(int i = 0; i < parts.length; ++i) {
         values[i] = Integer.parseInt(parts[i]);
      }

      return values;
   }

   /**
    * Produces one string per UTF-16 char, so a surrogate pair becomes two separate halves.
    */
   public static String[] splitChars(String text) {
      char[] chars = text.toCharArray();
      String[] result = new String[chars.length];

      for(int i = 0; i < chars.length; ++i) {
         result[i] = String.valueOf(chars[i]);
      }

      return result;
   }

   /**
    * Splits at the first '=', so "a=b=c" gives [a, b=c]. Text without '=' throws
    * StringIndexOutOfBoundsException, because substring receives -1.
    */
   public static String[] splitKeyValue(String text) {
      int index = text.indexOf("=");
      return new String[]{text.substring(0, index), text.substring(index + 1)};
   }
}
