/*
 * Holds the game's shared services and display settings in static fields that any code can reach
 * without passing references around. The service fields stay null until init runs, and dispose
 * sets them back to null. Code that reads a service, such as the logger, therefore depends on init
 * having been called first.
 */
package app;

import app.assets.AudioManager;
import app.assets.DebugLogger;
import app.assets.EnhancedSkin;
import app.assets.GameAssetManager;
import app.ui.actor.ActorBuilder;
import net.jalvovia.HttpClient;

import com.badlogic.gdx.Gdx;

public class GameGlobals {
   public static EnhancedSkin skin;
   public static GameAssetManager assets;
   public static AudioManager audio;
   public static ActorBuilder actorBuilder;
   public static DebugLogger logger;
   public static HttpClient http;
   public static float designWidth;
   public static float designHeight;
   public static float scale = 1.0F;
   public static boolean logEnabled = true;
   public static boolean debugMode;
   public static boolean musicEnabled;

   /**
    * Writes to the libGDX application log under the "SLog" tag when Gdx.app is set. Otherwise it
    * prints to standard output with the same prefix, so logging works even without a libGDX
    * application.
    */
   public static void log(Object message) {
      if (logEnabled) {
         if (Gdx.app != null) {
            Gdx.app.log("SLog", String.valueOf(message));
         } else {
            String line = "SLog: " + message;
            System.out.println(line);
         }

      }
   }

   /**
    * The skin is the marker for an initialised state. Disposing clears it, so a second call finds
    * it null and does nothing.
    */
   public static void dispose() {
      EnhancedSkin current = skin;
      if (current != null) {
         current.dispose();
         // Dereferences assets without a null check. This relies on init setting assets before
         // skin, which means a non-null skin implies non-null assets.
         assets.dispose();
         audio = null;
         skin = null;
         actorBuilder = null;
         assets = null;
         logger = null;
         http = null;
      }
   }

   /**
    * The order matters: the skin and the audio manager are built from the asset manager, and the
    * actor builder is built from the skin. Each must exist before the object that takes it.
    */
   public static void init() {
      log("Gdx_Version:1.10.0");
      logger = new DebugLogger();
      assets = new GameAssetManager();
      skin = new EnhancedSkin(assets);
      audio = new AudioManager(assets);
      actorBuilder = new ActorBuilder(skin);
      http = new HttpClient();
   }
}
