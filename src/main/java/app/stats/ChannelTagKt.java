/*
 * Returns the same tag whatever channel is passed; the argument is never read.
 */
package app.stats;

public final class ChannelTagKt {
   public static String getTag(AdChannel channel) {
      return "iad";
   }
}
