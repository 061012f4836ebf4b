/*
 * Converts between bytes and Base64 text using two alphabets that differ only in the symbols for
 * values 62 and 63. Each Alphabet builds a 64-entry encode table and a 128-entry reverse table,
 * and the encode and decode methods take one of these tables. The string helpers convert text to
 * and from bytes through the charset named in charsetName, which is UTF-8.
 */
package app.codec;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class Base64Codec {
   public static final Base64Codec.Alphabet STANDARD = new Base64Codec.Alphabet('+', '/');
   public static final Base64Codec.Alphabet URL_SAFE = new Base64Codec.Alphabet('-', '_');
   static String charsetName = "UTF-8";

   public static byte[] decodeBase64(String text) {
      return decode(text.toCharArray());
   }

   public static byte[] decode(char[] input) {
      return decode(input, 0, input.length, STANDARD.decodeTable);
   }

   /**
    * The input length, padding included, must be a multiple of 4. After padding is stripped,
    * outLength = length*3/4: "TWE=" keeps 3 data characters, so 3*3/4 = 2 bytes. Each group of
    * four 6-bit values packs into up to three bytes, and the outPos checks drop the bytes that
    * only padding would fill.
    */
   public static byte[] decode(char[] input, int offset, int length, byte[] table) {
      if (length % 4 != 0) {
         throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
      }

      // strip trailing padding
      while (length > 0 && input[offset + length - 1] == '=') {
         --length;
      }

      int outLength = length * 3 / 4;
      byte[] output = new byte[outLength];
      int end = length + offset;
      int outPos = 0;

      while (offset < end) {
         char c0 = input[offset++];
         char c1 = input[offset++];
         // characters missing at the end count as 'A' (zero bits)
         char c2;
         if (offset < end) {
            c2 = input[offset++];
         } else {
            c2 = 'A';
         }

         char c3;
         if (offset < end) {
            c3 = input[offset++];
         } else {
            c3 = 'A';
         }

         // This range check has to come before the table lookup: the reverse table has only 128
         // entries, so a larger char would index past its end.
         if (c0 > 127 || c1 > 127 || c2 > 127 || c3 > 127) {
            throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
         }

         byte b0 = table[c0];
         byte b1 = table[c1];
         byte b2 = table[c2];
         byte b3 = table[c3];
         // Symbols outside the alphabet hold -1 in the reverse table, so any negative entry means
         // invalid input.
         if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
            throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
         }

         // Combines the low 4 bits of b1 with the high 4 bits of b2, then the low 2 bits of b2
         // with all 6 bits of b3.
         int second = (b1 & 15) << 4 | b2 >>> 2;
         int third = (b2 & 3) << 6 | b3;
         output[outPos++] = (byte)(b0 << 2 | b1 >>> 4);
         if (outPos < outLength) {
            output[outPos++] = (byte)second;
         }

         if (outPos < outLength) {
            output[outPos++] = (byte)third;
         }
      }

      return output;
   }

   public static byte[] decode(char[] input, byte[] table) {
      return decode(input, 0, input.length, table);
   }

   public static String decodeString(String text) {
      return decodeStringWithAlphabet(text, false);
   }

   public static String decodeStringWithAlphabet(String text, boolean urlSafe) {
      // The decoded bytes become text through the same charset that encoding reads.
      return new String(decode(text.toCharArray(), urlSafe ? URL_SAFE.decodeTable : STANDARD.decodeTable), Charset.forName(charsetName));
   }

   /**
    * Every 3 input bytes become 4 characters, and a short final group is padded with '='. For 2
    * bytes, dataLength = (8+2)/3 = 3 and the output holds (2+2)/3*4 = 4 characters, so one '=' is
    * added. For 1 byte, dataLength is 2, so two '=' are added.
    */
   public static char[] encode(byte[] input, int offset, int length, char[] table) {
      // number of output characters that carry data; the rest are '=' padding
      int dataLength = (length * 4 + 2) / 3;
      char[] output = new char[(length + 2) / 3 * 4];
      int end = length + offset;
      int outPos = 0;

      while (offset < end) {
         // Masking with 255 reads the signed byte as 0..255, so the shifts below do not carry the
         // sign bit.
         int i0 = input[offset++] & 255;
         int i1;
         if (offset < end) {
            i1 = input[offset++] & 255;
         } else {
            i1 = 0;
         }

         int i2;
         if (offset < end) {
            i2 = input[offset++] & 255;
         } else {
            i2 = 0;
         }

         int second = (i0 & 3) << 4 | i1 >>> 4;
         int third = (i1 & 15) << 2 | i2 >>> 6;
         int fourth = i2 & 63;
         output[outPos++] = table[i0 >>> 2];
         output[outPos++] = table[second];
         // Positions at or beyond dataLength exist only because of the zero-filled missing bytes,
         // so they become '='.
         output[outPos] = outPos < dataLength ? table[third] : '=';
         outPos++;
         output[outPos] = outPos < dataLength ? table[fourth] : '=';
         outPos++;
      }

      return output;
   }

   public static char[] encode(byte[] input, char[] table) {
      return encode(input, 0, input.length, table);
   }

   public static String encodeString(String text) {
      return encodeStringWithAlphabet(text, false);
   }

   /**
    * Returns null only when the JVM does not support the named charset.
    */
   public static String encodeStringWithAlphabet(String text, boolean urlSafe) {
      try {
         String result = new String(encode(text.getBytes(charsetName), urlSafe ? URL_SAFE.encodeTable : STANDARD.encodeTable));
         return result;
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
         return null;
      }
   }

   static class Alphabet {
      protected final byte[] decodeTable = new byte[128];
      protected final char[] encodeTable = new char[64];

      /**
       * Table order is A–Z, a–z, 0–9, then the two given symbols at indices 62 and 63. The reverse
       * table starts as all -1 and then maps each symbol back to its index.
       */
      public Alphabet(char char62, char char63) {
         int pos = 0;

         for (char ch = 'A'; ch <= 'Z'; ++ch) {
            this.encodeTable[pos++] = ch;
         }

         for (char ch = 'a'; ch <= 'z'; ++ch) {
            this.encodeTable[pos++] = ch;
         }

         for (char ch = '0'; ch <= '9'; ++ch) {
            this.encodeTable[pos++] = ch;
         }

         this.encodeTable[pos] = char62;
         this.encodeTable[pos + 1] = char63;

         for (int i = 0; i < this.decodeTable.length; ++i) {
            this.decodeTable[i] = -1;
         }

         for (int i = 0; i < 64; ++i) {
            this.decodeTable[this.encodeTable[i]] = (byte)i;
         }

      }
   }
}
