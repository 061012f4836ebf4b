/*
 * Loads a texture atlas through the stock atlas loader, then registers every region in the global
 * skin so UI code can look regions up by name without holding the atlas. Each region is stored
 * twice as a TextureRegion and twice as a Drawable, once under its bare name and once under a
 * path-like key built from the atlas folder.
 */
package app.assets;

import app.GameGlobals;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class AtlasRegionLoader extends TextureAtlasLoader {

    public AtlasRegionLoader(FileHandleResolver resolver) {
        super(resolver);
    }
    @Override
    public TextureAtlas load(AssetManager assetManager, String fileName, FileHandle file, TextureAtlasParameter parameter) {
        TextureAtlas atlas =  super.load(assetManager, fileName, file, parameter);
        // 加入全路径和shortcut
        Array<TextureAtlas.AtlasRegion> atlasRegions = atlas.getRegions();
        // Example: an atlas at ui/pack.atlas with a region named btn gives the keys "ui/btn.png"
        // and "btn", the same path form PngJpgTextureLoader uses for loose image files.
        String prefix = file.parent().path() + "/";
        for(TextureAtlas.AtlasRegion region:atlasRegions) {
            String key  = prefix + region.name + ".png";
            TextureRegionDrawable drawable = new TextureRegionDrawable(region);
            // Skin.add replaces an entry of the same name and type, so a later atlas with a
            // clashing region name overwrites the earlier one under the bare key.
            GameGlobals.skin.add(key, region, TextureRegion.class);
            GameGlobals.skin.add(region.name, region, TextureRegion.class);
            GameGlobals.skin.add(key, drawable, Drawable.class);
            GameGlobals.skin.add(region.name, drawable, Drawable.class);
        }
        return atlas;
    }
}
