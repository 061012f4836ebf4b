/*
 * String-to-string settings map that can be filled from three text formats and read back as typed
 * values. loadDelimited reads alternating key and value tokens split on '#', the same layout
 * serialize writes, so each reverses the other. loadJson takes each member of a JSON object.
 * loadLines reads key-value lines and skips '#' comments and blank lines. Loads add to the
 * existing entries and overwrite duplicate keys rather than clearing first. The typed getters
 * parse on every call and fall back to a default when the key is absent.
 */
package game.save;

import app.util.TextUtil;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConfigMap {

    /**
     * Values are always stored as strings; put converts them with String.valueOf.
     */
    private Map<String, String> entries = new HashMap<>(4);

    public void clear() {
        entries.clear();
    }

    public boolean getBoolean(String key) {
        // A missing key gives null, which parses to false.
        return Boolean.parseBoolean(entries.get(key));
    }

    public boolean getBoolean(String key, boolean value) {
        return entries.containsKey(key) ? Boolean.parseBoolean(entries.get(key)) : value;
    }

    public int getInt(String key) {
        // A value that is present but not numeric throws NumberFormatException.
        return entries.containsKey(key) ? Integer.parseInt(entries.get(key)) : 0;
    }

    public int getInt(String key, int value) {
        return entries.containsKey(key) ? Integer.parseInt(entries.get(key)) : value;
    }

    public String getString(String key) {
        return entries.containsKey(key) ? entries.get(key) : "";
    }

    public String getString(String key, String value) {
        return entries.containsKey(key) ? entries.get(key) : value;
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public Set<String> keys() {
        // Returns the map's live key set, not a copy.
        return entries.keySet();
    }

    public final void loadDelimited(String raw) {
        String[] array = TextUtil.splitBy(raw, "#");
        // Even indices are keys and the token after each key is its value.
        for (int p = 0; p < array.length; p += 2) {
            entries.put(array[p], array[p + 1]);
        }
    }

    public final void loadJson(String json) {
        JsonReader r = new JsonReader();
        JsonValue root = r.parse(json);
        for (JsonValue f : root) {
            // Keys are the member names of the top-level JSON object.
            entries.put(f.name(), f.asString());
        }
    }

    public final void loadLines(String raw) {
        BufferedReader reader = new BufferedReader(new StringReader(raw));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#")) continue;
                if (line.trim().equals("")) continue;
                String[] parts = TextUtil.splitKeyValue(line);
                // Both key and value are trimmed after splitting.
                entries.put(parts[0].trim(), parts[1].trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(reader);
        }
    }

    public final String serialize() {
        // The initial capacity assumes about ten characters per entry; the builder grows as
        // needed.
        com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder(entries.size() * 10);
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            builder.append(entry.getKey());
            builder.append('#');
            builder.append(entry.getValue());
            // Every value is followed by '#', so the output ends with a separator.
            builder.append('#');
        }
        return builder.toString();
    }

    public void put(String key, Object value) {
        entries.put(key, String.valueOf(value));
    }

    public int size() {
        return entries.size();
    }
}
