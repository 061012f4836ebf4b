/*
 * Receives statistics events from StatReporter, either as a bare event name or as a name with a
 * value.
 */
package app.stats;

public interface StatSink {
   void onStat(String event);

   void onStatValue(String event, Object value);
}
