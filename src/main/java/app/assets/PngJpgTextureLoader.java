/*
 * Texture loader for png and jpg files that, before decoding, rewrites the bytes of any file whose
 * first two bytes are 1 and 2 by overwriting both ends from the fixed tables below. Loading is
 * split into two steps: loadAsync reads the file and decodes it into prepared texture data, then
 * loadSync builds the texture and registers a region and drawable for it in the global skin under
 * the asset name. The two steps pass their work through the single shared pending field.
 */
package app.assets;

import app.GameGlobals;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class PngJpgTextureLoader extends AsynchronousAssetLoader<Texture, TextureLoader.TextureParameter> {
    private static byte[] pngHeader = new byte[] {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82};
    private static byte[] pngFooter = new byte[] {0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
    private static byte[] jpgHeader = new byte[] {-1, -40};
    private static byte[] jpgFooter = new byte[] {-1, -39};
    private static byte byteMinusOne = -1;
    private static byte byteOne = 1;
    private static byte byteTwo = 2;
    /**
     * Holds what loadAsync produced until the matching loadSync; each new load overwrites it.
     */
    PendingTexture pending = new PendingTexture();

    public PngJpgTextureLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    public static TextureData createTextureData(FileHandle file, Pixmap.Format format, boolean genMipMaps) {

        if(file == null) return null;
        int length = (int) file.length();
        byte[] bytes = file.readBytes();

        // Files starting with 1, 2 are obfuscated: restore their header and trailer before decoding
        if(file.name().endsWith(".png")) {
            // The rewrite applies only when the file is longer than 28 bytes, which is the header
            // table (16) plus the footer table (12).
            if(bytes[0] == byteOne && bytes[1] == byteTwo && bytes.length > 28) {
                for (int i = 0; i < pngHeader.length; i++) {
                    bytes[i] = pngHeader[i];
                }

                // Example: a 100-byte file gets bytes 0 to 15 from the header table and bytes 88
                // to 99 from the footer table.
                int offset = bytes.length - pngFooter.length;
                for (int i = 0; i < pngFooter.length; i++) {
                    bytes[i + offset] = pngFooter[i];
                }
                byte index = pngHeader[1];
                // The byte at the index given by the header table's second entry is XORed with
                // that same value, on top of the table copies.
                bytes[index] = (byte) (pngHeader[1] ^ bytes[index]);
            }
        } else {
            if(file.name().endsWith(".jpg")) {
                // jpg files use the same trigger, but only two bytes at each end are replaced and
                // there is no XOR step.
                if(bytes[0] == byteOne && bytes[1] == byteTwo && bytes.length > 28) {
                    for (int i = 0; i < jpgHeader.length; i++) {
                        bytes[i] = jpgHeader[i];
                    }

                    int offset = bytes.length - jpgFooter.length;
                    for (int i = 0; i < jpgFooter.length; i++) {
                        bytes[i + offset] = jpgFooter[i];
                    }
                }
            }
        }


        // Files that do not match the pattern reach the decoder unchanged.
        Pixmap pixmap = new Pixmap(bytes, 0, length);
        return new FileTextureData(file, pixmap, format, genMipMaps);
    }


    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        pending.fileName = fileName;

        // Texture data supplied by the caller is used as is, and the file is not read.
        if(parameter != null && parameter.textureData != null) {
            pending.textureData = parameter.textureData;
            pending.texture = parameter.texture;
        } else {
            pending.texture = null;
            Pixmap.Format format = null;
            boolean mipmaps = false;
            if(parameter != null) {
                format = parameter.format;
                mipmaps = parameter.genMipMaps;
                // A texture passed in the parameter gets the new data in loadSync instead of a new
                // Texture being created.
                pending.texture = parameter.texture;
            }
            pending.textureData = createTextureData(file, format, mipmaps);
        }

        if(!pending.textureData.isPrepared()) {
            // Preparing here, off the render thread, leaves only the upload for loadSync.
            pending.textureData.prepare();
        }
    }

    @Override
    public Texture loadSync(AssetManager manager, String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        if(pending == null) return null;
        Texture texture = pending.texture;
        if(texture != null) {
            texture.load(pending.textureData);
        } else {
            texture = new Texture(pending.textureData);
        }

        if(parameter != null) {
            texture.setFilter(parameter.minFilter, parameter.magFilter);
            texture.setWrap(parameter.wrapU, parameter.wrapV);
        } else {
            // With no parameter, filtering is linear in both directions and the wrap stays at its
            // default.
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        TextureRegion region = new TextureRegion(texture);
        // Keys are the full asset name, such as "ui/btn.png", the same form AtlasRegionLoader
        // uses, so callers can ask for a loose image or an atlas region the same way.
        GameGlobals.skin.add(fileName, region, TextureRegion.class);
        GameGlobals.skin.add(fileName, new TextureRegionDrawable(region), Drawable.class);

        return texture;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureLoader.TextureParameter parameter) {
        // Returning null tells the asset manager that nothing needs to load first.
        return null;
    }

    static public class PendingTexture {
        String fileName;
        Texture texture;
        TextureData textureData;
    }
}
