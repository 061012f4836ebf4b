/*
 * Logs each statistics event through the shared debug logger, then forwards it to the StatSink if
 * one is set. Forwarding is skipped while listener is null.
 */
package app.stats;

import app.GameGlobals;

public class StatReporter {
   private StatSink listener;

   public void reportEventValue(String event, Object value) {
      // GameGlobals.logger must already be initialised here, or this line throws a
      // NullPointerException.
      GameGlobals.logger.print("统计：" + event + ':' + value);
      if (this.listener != null) {
         this.listener.onStatValue(event, value);
      }

   }

   public void reportEvent(String event) {
      GameGlobals.logger.print("统计：" + event);
      if (this.listener != null) {
         this.listener.onStat(event);
      }

   }
}
