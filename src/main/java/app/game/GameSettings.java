/*
 * A save file for user settings: applyData reads five keys into global flags and fields, and
 * collectData writes the same keys back.
 */
package app.game;

import app.GameGlobals;
import game.save.ConfigMap;
import game.save.SaveFile;

public class GameSettings extends SaveFile {
    public boolean uaAccepted;
    public boolean personalAds;
    public boolean permissionGranted;

    @Override
    protected void afterLoad() {

    }

    @Override
    protected void applyData(ConfigMap data) {
        // Missing keys take the defaults given here; for example, a fresh save turns music off,
        // leaves uaAccepted false and sets personalAds true.
        GameGlobals.musicEnabled = data.getBoolean("music", false);
        GameGlobals.debugMode = data.getBoolean("sound", true);
        uaAccepted = data.getBoolean("ua", false);
        personalAds = data.getBoolean("personal", true);
        permissionGranted = data.getBoolean("permission", false);
    }

    @Override
    protected void collectData(ConfigMap result) {
        result.put("music", GameGlobals.musicEnabled);
        result.put("sound", GameGlobals.debugMode);
        result.put("ua", uaAccepted);
        result.put("personal", personalAds);
        result.put("permission", permissionGranted);
    }
}
