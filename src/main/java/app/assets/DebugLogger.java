/*
 * Turns the global log flag on and off and forwards messages to the global logger; log also echoes
 * each message to a GameStage console.
 */
package app.assets;

import app.GameGlobals;
import app.debug.GameStage;

public class DebugLogger {
    private GameStage console;

    public void disableDebug() {
        GameGlobals.logEnabled = false;
    }

    public void print(Object message) {
        GameGlobals.log(message);
    }

    public void enableDebug() {
        GameGlobals.logEnabled = true;
    }

    public void setConsole(GameStage console) {
        this.console = console;
    }

    public void log(Object message) {
        if(GameGlobals.logEnabled) {
            String msg = "" + message;
            GameGlobals.log(msg);
            // setConsole must be called before log is used while logging is enabled, because
            // console starts out null.
            this.console.showMessage(msg);
        }
    }
}
