/*
 * Holds one global static flag, ready, which starts as false.
 */
package app.platform;

public class AdFlags {
    public static boolean ready;

}
