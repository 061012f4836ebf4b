/*
 * Extends the scene2d skin with lazy loading: a lookup for a missing drawable, region or label
 * style triggers a synchronous load through GameAssetManager, whose loaders put the result back
 * into the skin, and then the lookup is repeated. The constructor seeds a generated white texture
 * under "white" and "default" plus a black tint of it. Nine-patch drawables are built on demand
 * from a plain region and a sibling .meta file holding four comma-separated insets, then cached
 * under the image's own name.
 */
package app.assets;

import app.io.AssetReader;
import app.util.TextUtil;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Logger;

public class EnhancedSkin extends Skin {
    public Logger logger = new Logger("SkinEnhance", Logger.NONE);
    private GameAssetManager assets;
    public EnhancedSkin(GameAssetManager assets) {
        Texture texture;
        TextureRegion region;
        this.assets = assets;
        // A 2x2 solid white pixmap gives a texture that any colour can tint; the pixmap is
        // disposed once it is uploaded, while the texture stays in the skin under "default".
        Pixmap mat = new Pixmap(2, 2, Pixmap.Format.RGB888);
        mat.setColor(Color.WHITE);
        mat.fill();
        texture = new Texture(mat);
        mat.dispose();

        region = new TextureRegion(texture);
        TextureRegionDrawable drawWhite = new TextureRegionDrawable(region);
        add("white", region, TextureRegion.class);
        add("white", drawWhite, Drawable.class);

        // newDrawable returns a tinted copy of the white drawable, so black needs no extra
        // texture.
        Drawable drawBlack = newDrawable(drawWhite, Color.BLACK);
        add("black", drawBlack, Drawable.class);

        add("default", texture, Texture.class);
    }

    public void addAnimation(String name, Animation ani) {
        if(!has(name, Animation.class)) {
            add(name, ani, Animation.class);
        }
    }

    public void addLabelStyle(String name, BitmapFont font) {
        add(name, new Label.LabelStyle(font, null), Label.LabelStyle.class);
    }

    public NinePatchDrawable getNinePatchDrawable(String name) {
        Drawable drawable = loadDrawable(name);
        if(!(drawable instanceof NinePatchDrawable)) {
            // Example: for "ui/panel.png" this reads "ui/panel.meta"; content "10,10,8,8" becomes
            // the left, right, top and bottom insets in the order NinePatch expects.
            String meta = AssetReader.readRaw(name.replace(".png", ".meta"));
            int[] m = TextUtil.splitToInts(meta, ",");
            NinePatch patch = new NinePatch(((TextureRegionDrawable) drawable).getRegion(), m[0], m[1], m[2], m[3]);
            drawable = new NinePatchDrawable(patch);
            // Replacing the Drawable entry under the same name means the next call finds a
            // NinePatchDrawable and skips the rebuild.
            add(name, drawable, Drawable.class);
            logger.info("addNinePatchDrawable:" + name);
        }

        return (NinePatchDrawable) drawable;
    }

    public Drawable loadDrawable(String name) {
        if(has(name, Drawable.class)) {
            return getDrawable(name);
        }
        // loadTexture only loads the file; the Drawable appears in the skin because
        // PngJpgTextureLoader registers it during loading, so name must be a path a Texture load
        // can resolve.
        assets.loadTexture(name);
        return getDrawable(name);
    }

    public TextureRegion loadRegion(String name) {
        if(has(name, TextureRegion.class)) {
            return getRegion(name);
        }
        assets.loadTexture(name);
        return getRegion(name);
    }

    public Animation getAnimation(String name) {
        return has(name, Animation.class) ? get(name, Animation.class) : null;
    }

    public Label.LabelStyle loadLabelStyle(String name, int size) {
        // Example: name "font/main" and size 24 give "font/main.24.ttf", which is both the asset
        // name and the key LabelStyleFontLoader stores the style under.
        String fileName = assets.getFontFileName(name, size);
        if(!has(fileName, Label.LabelStyle.class)) {
            assets.loadFreeTypeFont(name, size, fileName);
            // loadFreeTypeFont only queues the font, so loading must finish here before the get
            // below can find the style.
            assets.finishLoading();
        }
        return get(fileName, Label.LabelStyle.class);
    }
}
