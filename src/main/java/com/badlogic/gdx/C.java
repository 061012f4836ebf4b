/*
 * Keeps the game's settings in public static fields that other code reads and writes directly. The
 * static block runs init() once at class load, so every field starts from its default, and
 * toBefore() then overlays the review-period switches. print() lists the fields by reflection, so
 * a newly added public static field shows up without changes here.
 */
package com.badlogic.gdx;

import app.GameGlobals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The game's settings. GameConfig copies the channel's settings files (res/txt) and the remote
 * config into these fields by name; the platform sets channel, sign0 and version.
 */
public class C {
    /**
     * init() never touches this field, so it keeps what the platform wrote and is 0 until then.
     */
    public static int channel;
    public static String sign0;
    /**
     * It has a default of "1.0" here, but init() leaves it alone, as it does channel and sign0.
     */
    public static String version = "1.0";

    public static boolean release;
    public static boolean review;
    public static boolean test_ad;
    public static boolean ad_close;
    public static int open_ad_interval;
    public static String server_url;
    public static String game_channel_version;
    public static String ua_url;
    public static String pp_url;
    public static String fd_url;
    public static String share_text;
    public static String share_url;
    public static String appname;
    public static String sign1;
    public static String sign2;
    public static String gdt_appid;
    public static String gdt_splash;
    public static String gdt_banner;
    public static String gdt_inter;
    public static String gdt_reward;
    public static String ks_appid;
    public static String ks_open;
    public static String ks_inter;
    public static String ks_reward;

    static {
        // The defaults hold even if no one calls init(). LauncherTestBase calls it again to clear
        // what an earlier test changed.
        init();
    }

    /** Sets the settings-file and server values back to their defaults. */
    public static void init() {
        release = true;
        review = false;
        test_ad = false;
        ad_close = false;
        // Default 30. AndroidLauncherTest sets it to -1 before resume and expects a splash to be
        // shown.
        open_ad_interval = 30;
        server_url = "";
        game_channel_version = "";
        ua_url = "";
        pp_url = "";
        fd_url = "";
        share_text = "";
        share_url = "";
        appname = "";
        sign1 = "";
        sign2 = "";
        gdt_appid = "";
        gdt_splash = "";
        gdt_banner = "";
        gdt_inter = "";
        gdt_reward = "";
        ks_appid = "";
        ks_open = "";
        ks_inter = "";
        ks_reward = "";
    }

    /** The values of the review period. */
    public static void toBefore() {
        // Only these two are set, and a later init() turns both off again.
        review = true;
        ad_close = true;
    }

    public static void print() {
        // getFields lists public fields only, and field.get(null) works because each is static. A
        // read that fails is skipped instead of ending the loop.
        for (Field field : C.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                try {
                    GameGlobals.log("C." + field.getName() + " = " + field.get(null));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }
}
