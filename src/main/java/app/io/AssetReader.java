/*
 * Loads internal asset files as UTF-8 text and decodes them with base64 then XOR only when needed.
 * readText and readJsonText both fetch raw content through readRaw and decode it only when it
 * lacks a plain-text marker: a leading '#' for text, or a leading '{' or '[' for JSON. readJson
 * parses that result with libGDX's JsonReader, while readLines returns raw lines without decoding.
 */
package app.io;

import app.codec.XorCipher;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.StreamUtils;

import java.util.LinkedList;
import java.util.List;

public class AssetReader {

  /**
   * One shared cipher instance serves every decode call.
   */
  private static final XorCipher textDecoder = new XorCipher("h");

  public static String decode(String content) {
    return textDecoder.decodeBase64ThenXor(content);
  }

  private static boolean isComment(String s) {
    return s.startsWith("#");
  }

  private static boolean isJsonText(String s) {
    return s.startsWith("{") || s.startsWith("[");
  }

  public static String readText(String path) {
    var content = readRaw(path);
    if (! isComment(content)) {
      content = decode(content);
    }
    return content;
  }

  public static JsonValue readJson(String path) {
    var s = readJsonText(path);
    return new JsonReader().parse(s);
  }

  public static String readJsonText(String path) {
    var content = readRaw(path);
    if (! isJsonText(content)) {
      content = decode(content);
    }
    return content;
  }

  public static String readRaw(String path) {
    var f = Gdx.files.internal(path);
    return f.readString("UTF-8");
  }

  public static List<String> readLines(String path) {
    var f = Gdx.files.internal(path);
    List<String> list = new LinkedList<>();
    var br = f.reader(4096, "UTF-8");
    // A read error ends the loop silently, so the list holds whatever lines were read before it,
    // and the reader is still closed.
    try {
      String line;
      while ((line = br.readLine()) != null) {
        list.add(line);
      }
    } catch (Exception ignored) {
    } finally {
      StreamUtils.closeQuietly(br);
    }
    return list;
  }
}
