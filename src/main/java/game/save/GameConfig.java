/*
 * Save file for configuration that draws on three sources: channel text assets loaded into
 * localConfig, a server payload held in serverConfig, and the stored copy of that payload. On
 * load, applyData restores serverConfig from its Base64 form, and collectData writes it back.
 * importConfig replaces serverConfig from a newly received encoded JSON object and marks the save
 * dirty, so SaveManager will persist it. Subclasses react in onServerConfig and can copy either
 * map onto static fields of a class by matching field names.
 */
package game.save;

import app.GameGlobals;
import app.codec.Base64Codec;
import app.codec.XorCipher;
import app.io.Platform;
import app.io.AssetReader;
import app.util.DateUtil;
import app.util.TextUtil;

import com.badlogic.gdx.C;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.badlogic.gdx.utils.reflect.ReflectionException;

import java.util.Set;

public abstract class GameConfig extends SaveFile {
    /**
     * A separate cipher from the one SaveFile uses for the save itself; only importConfig uses it,
     * to decode incoming payloads.
     */
    private final XorCipher cipher = new XorCipher("1");
    private final ConfigMap localConfig = new ConfigMap();
    protected final ConfigMap serverConfig = new ConfigMap();

    /**
     * Day the server payload was last accepted; hasVersionChanged compares it with
     * DateUtil.today().
     */
    private String receiveDate;

    @Override
    protected void applyData(ConfigMap data) {
        receiveDate = data.getString("receiveDate", "2020");
        String base64Encoded = data.getString("serverConfig", "无");
        if (TextUtil.hasText(base64Encoded)) {
            String raw = Base64Codec.decodeString(base64Encoded);
            // Merges into serverConfig without clearing it first.
            serverConfig.loadDelimited(raw);
        }
        // Runs on every first load, even when no stored payload existed.
        onServerConfig(serverConfig);
    }

    protected abstract void onServerConfig(ConfigMap config);

    @Override
    protected void collectData(ConfigMap data) {
        // An empty map is stored as a fixed marker string instead of encoded text.
        if (serverConfig.isEmpty()) {
            data.put("serverConfig", "无");
        } else {
            data.put("serverConfig", Base64Codec.encodeString(serverConfig.serialize()));
        }
        data.put("receiveDate", receiveDate);
    }

    public abstract void fetchRemoteConfig();

    /**
     * 重置游戏配置，清空服务器配置并标记数据已更改
     */
    public void reset() {
        serverConfig.clear();
        receiveDate = "2020";
        // Marking the file dirty makes the next saveAll write the cleared state.
        markDirty();
    }

    public boolean hasVersionChanged() {
        return !DateUtil.today().equals(receiveDate);
    }


    /**
     * 按渠道加载本地配置
     *
     * @param ch 渠道号
     */
    public void loadChannel(int ch) {
        // 从渠道列表中读取对应渠道的版本号
        JsonValue desc = AssetReader.readJson("res/txt/chs.txt");
        // Returns before any local config is read if the channel list is not a JSON array.
        if (!desc.isArray()) return;
        for (JsonValue value : desc) {
            // Only the first matching channel entry is used; if none matches, the version is left
            // untouched.
            if (value.getInt("ch") == ch) {
                C.game_channel_version = value.getString("gcv");
                break;
            }
        }

        String base = AssetReader.readText("res/txt/base.txt");
        // Channel 5 replaces the base file with base_hw.txt; every other channel uses base.txt.
        String fixBase2 = ch == 5 ? AssetReader.readText("res/txt/base_hw.txt") : base;
        localConfig.loadLines(fixBase2);
        // Channel lines load after the base, so a key found in both keeps the channel's value.
        // Channels other than 1 and 2 fall through to ch_and.txt.
        if (ch == 1) {
            String ios = AssetReader.readText("res/txt/ch_ios.txt");
            localConfig.loadLines(ios);
        } else if (ch == 2) {
            String gg = AssetReader.readText("res/txt/ch_gg.txt");
            localConfig.loadLines(gg);
        } else {
            String and = AssetReader.readText("res/txt/ch_and.txt");
            localConfig.loadLines(and);
        }
    }

    /**
     * 接收服务器端配置信息并进行解析
     *
     * @param base64XorCipher 加密后的配置文本
     */
    public void importConfig(String base64XorCipher) {
        String json = cipher.decodeBase64ThenXor(base64XorCipher);
        //  检测数据合法性
        if (Platform.isJsonObject(json)) {
            GameGlobals.logger.log(json);
            updateVersion();
            markDirty();
            // Clearing first means keys missing from the new payload are dropped, unlike a load
            // from the save, which only merges.
            serverConfig.clear();
            serverConfig.loadJson(json);
            onServerConfig(serverConfig);
        }
    }

    protected void putLocalConfigToClass(Class<?> clazz) {
        // 从配置文件中获取设定值
        Set<String> keys = localConfig.keys();
        GameGlobals.log("putLocalConfigToClass - keys: " + localConfig.size());
        for (String key : keys) {
            try {
                // Each config key must equal a field name; getField throws ReflectionException for
                // unknown names, and that key is skipped.
                Field field = ClassReflection.getField(clazz, key);
                // Only static fields of type String, int or boolean are set; fields of other types
                // are left alone.
                if (field.isStatic()) {
                    if (field.getType() == String.class) {
                        field.set(null, localConfig.getString(key));
                    } else if (field.getType() == int.class) {
                        field.set(null, localConfig.getInt(key));
                    } else if (field.getType() == boolean.class) {
                        field.set(null, localConfig.getBoolean(key));
                    }
                }
            } catch (ReflectionException | NumberFormatException ignored) {
            }

        }
    }

    /**
     * 把服务器端配置映射到类上
     *
     * @param clazz 映射类
     */
    protected void putServerConfigToClass(Class<?> clazz) {
        // 从配置文件中获取设定值
        Set<String> keys = serverConfig.keys();
        GameGlobals.log("putServerConfigToClass - keys: " + serverConfig.size());
        for (String key : keys) {
            try {
                Field field = ClassReflection.getField(clazz, key);
                if (field.isStatic()) {
                    if (field.getType() == String.class) {
                        field.set(null, serverConfig.getString(key));
                    } else if (field.getType() == int.class) {
                        field.set(null, serverConfig.getInt(key));
                    } else if (field.getType() == boolean.class) {
                        field.set(null, serverConfig.getBoolean(key));
                    }
                }
            } catch (ReflectionException ignored) {
            }

        }
    }

    public void updateVersion() {
        receiveDate = DateUtil.today();
    }

    @Override
    protected void afterLoad() {
    }
}
