/*
 * Turns bytes into a lower-case hex string by looking up each nibble in a sixteen-character table.
 */
package app.codec;

public class HexCodec {
   private static final char[] DIGITS = "0123456789abcdef".toCharArray();

   /**
    * Two lower-case hex digits a byte, high nibble first.
    */
   public static String toHex(byte[] data) {
      char[] out = new char[data.length * 2];
      for (int i = 0; i < data.length; i++) {
         // The mask drops sign bits: byte -1 shifts to -1, and & 0xF gives 15, which is 'f'.
         out[i * 2] = DIGITS[(data[i] >> 4) & 0xF];
         out[i * 2 + 1] = DIGITS[data[i] & 0xF];
      }
      return new String(out);
   }
}
