/*
 * Applies a one-byte XOR to data and converts the result to or from UTF-8 text. XOR with the same
 * byte undoes itself, so encryptToBytes and decryptToString reverse each other when the key is the
 * same.
 */
package app.codec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class XorCipher {
   private static final Charset CHARSET;
   private final byte key;

   static {
      Charset utf8 = StandardCharsets.UTF_8;
      CHARSET = utf8;
   }

   /**
    * Only the first character of keyText is used, and the cast keeps its low 8 bits. An empty
    * string throws StringIndexOutOfBoundsException.
    */
   public XorCipher(String keyText) {
      this.key = (byte)keyText.charAt(0);
   }

   // XORs the bytes in place with the key byte
   public byte[] xor(byte[] data) {
      for(int i = 0; i < data.length; ++i) {
         data[i] = (byte)(data[i] ^ this.key);
      }

      return data;
   }

   /**
    * Base64 errors are thrown before the try block, so only the building of the string is caught.
    */
   public String decodeBase64ThenXor(String text) {
      byte[] data = this.xor(Base64Codec.decodeBase64(text));
      try {
         return new String(data, CHARSET);
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * The caller's array is overwritten, because xor works in place.
    */
   public String decryptToString(byte[] data) {
      try {
         String result = new String(this.xor(data), CHARSET);
         return result;
      } catch (Exception e) {
         return null;
      }
   }

   public byte[] encryptToBytes(String text) {
      try {
         byte[] result = this.xor(text.getBytes(CHARSET));
         return result;
      } catch (Exception e) {
         return null;
      }
   }
}
