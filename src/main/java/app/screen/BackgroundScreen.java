/*
 * Builds a static backdrop group, with a background image stretched to the design resolution and a
 * logo centred over it. Each image is decoded from an internal file into a new Texture when the
 * group is constructed.
 */
package app.screen;

import app.GameGlobals;
import app.assets.GameAssetManager;
import app.assets.PngJpgTextureLoader;
import app.debug.LifecycleGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class BackgroundScreen extends LifecycleGroup {
    private GameAssetManager helper = new GameAssetManager();

    public BackgroundScreen() {
        addImage("res/rainbow/rb_bg.png", this)
                .setSize(GameGlobals.designWidth, GameGlobals.designHeight);
        // Align.center puts the logo's centre, not its corner, at half the design width and
        // height.
        addImage("res/rainbow/rb_logo.png", this)
                .setPosition(GameGlobals.designWidth / 2f, GameGlobals.designHeight / 2f, Align.center);
    }

    /**
     * Each call creates a separate Texture, even for a path already loaded. The Image is returned
     * so the caller can size or place it.
     */
    Actor addImage(String path, Group parent) {
        TextureData data = PngJpgTextureLoader.createTextureData(Gdx.files.internal(path), null, false);
        Texture texture = new Texture(data);
        Image image = new Image(texture);
        parent.addActor(image);
        return image;
    }

}
