/*
 * Measures whole seconds since construction or since the last reset, with both times cut down to
 * seconds.
 */
package app.util;

public class ElapsedTimer {
   private long lastSeconds;
   private long startSeconds;

   public ElapsedTimer() {
      this.reset();
   }

   /**
    * Uses a strict comparison: with seconds = 5, it turns true only once the two truncated second
    * counts differ by 6 or more.
    */
   public boolean isElapsed(int seconds) {
      long now = System.currentTimeMillis() / 1000L;
      this.lastSeconds = now;
      return now - this.startSeconds > (long)seconds;
   }

   public void reset() {
      this.startSeconds = System.currentTimeMillis() / 1000L;
   }
}
