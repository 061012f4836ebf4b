/*
 * Computes MD5 digests through java.security.MessageDigest and turns an unavailable algorithm into
 * an unchecked IllegalArgumentException. A fresh digest instance is fetched on every call, so no
 * digest state is shared between callers. md5Hex passes the raw digest bytes to HexCodec.toHex.
 */
package app.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
   public static MessageDigest getDigest(String algorithm) {
      try {
         MessageDigest digest = MessageDigest.getInstance(algorithm);
         return digest;
      } catch (NoSuchAlgorithmException e) {
         throw new IllegalArgumentException(e);
      }
   }

   public static MessageDigest getMd5Digest() {
      return getDigest("MD5");
   }

   public static byte[] md5(byte[] data) {
      return getMd5Digest().digest(data);
   }

   public static String md5Hex(byte[] data) {
      return HexCodec.toHex(md5(data));
   }
}
