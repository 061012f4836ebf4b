/*
 * Extends the FreeType font loader so that each generated font also gets a label style with no
 * colour, stored in the global skin under the asset's file name. EnhancedSkin.loadLabelStyle
 * relies on that key.
 */
package app.assets;

import app.GameGlobals;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelStyleFontLoader extends FreetypeFontLoader {

    public LabelStyleFontLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public BitmapFont loadSync(AssetManager manager, String fileName, FileHandle file, FreeTypeFontLoaderParameter parameter) {
        BitmapFont font = super.loadSync(manager, fileName, file, parameter);
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, null);
        // Registration happens in loadSync, so the style exists as soon as the asset manager
        // reports the font loaded.
        GameGlobals.skin.add(fileName, labelStyle, Label.LabelStyle.class);
        return font;
    }
}
