/*
 * Asset manager that installs custom loaders so that images, atlases and TrueType fonts register
 * their results in the global skin as they load, while music, sound and .fnt fonts use stock
 * loaders. It offers a blocking load for textures and queued loads for everything else. A caller
 * queues assets, sets a callback with setOnLoaded, then calls pollLoading each frame; once the
 * queue is empty the callback is posted to the application thread.
 */
package app.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

/**
 * Simple wrapper for AssetManager
 */
public class GameAssetManager extends AssetManager {
    private boolean ready = true;
    private Runnable onLoaded = null;

    public GameAssetManager() {
        // The false argument skips libGDX's default loaders, so only the types registered below
        // can be loaded.
        super(new InternalFileHandleResolver(), false);
        Class texClass = Texture.class;
        FileHandleResolver resolver = this.getFileHandleResolver();
        this.setLoader(texClass, new PngJpgTextureLoader(resolver));
        this.setLoader(TextureAtlas.class, "atlas", new AtlasRegionLoader(resolver));
        this.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // BitmapFont loaders are chosen by suffix: names ending in ttf go through the FreeType
        // loader that also builds a label style, and names ending in fnt go through the stock
        // bitmap font loader.
        this.setLoader(BitmapFont.class,"ttf", new LabelStyleFontLoader(resolver));
        this.setLoader(BitmapFont.class,"fnt", new BitmapFontLoader(resolver));
        this.setLoader(Music.class, new MusicLoader(resolver));
        this.setLoader(Sound.class, new SoundLoader(resolver));
    }

    public Texture loadTexture(String fileName) {
        if(!isLoaded(fileName, Texture.class)) {
            super.load(fileName, Texture.class);
            super.finishLoading();
        }

        return super.get(fileName, Texture.class);
    }

    public void loadAsset(String fileName) {
        // Only png, jpg, atlas and mp3 names are queued, any other suffix is ignored, and mp3
        // files load as Sound rather than Music.
        if(fileName.endsWith(".png") || fileName.endsWith(".jpg")) {
            load(fileName, Texture.class);
        } else if(fileName.endsWith(".atlas")) {
            load(fileName, TextureAtlas.class);
        } else if(fileName.endsWith(".mp3")) {
            loadSound(fileName);
        }
    }

    public void loadAtlas(String fileName) {
        load(fileName, TextureAtlas.class);
    }

    public void loadFolder(String folder, String suffix) {
        // list(suffix) returns only direct children whose names end with the suffix; for example,
        // loadFolder("sfx", ".mp3") queues each mp3 in sfx as a Sound.
        FileHandle handles[] = Gdx.files.internal(folder).list(suffix);
        for(FileHandle handle:handles) {
            loadAsset(handle.path());
        }
    }
    public void loadBitmapFont(String fileName) {
        BitmapFontLoader.BitmapFontParameter params = new BitmapFontLoader.BitmapFontParameter();
        params.magFilter = params.minFilter = Texture.TextureFilter.Linear;
        load(fileName, BitmapFont.class, params);
    }

    public void loadSound(String fileName) {
        load(fileName, Sound.class);
    }
    /*
    .fnt读取通过freetype读取的文件名跟调用时的名字是一样的，而ttf文件必须传入参数
     */
    public void loadFreeTypeFont(String fontFileName, int size, String fileName) {
        FreeTypeFontGenerator.FreeTypeFontParameter fontParameters = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParameters.size = size;
        fontParameters.color = Color.WHITE;
        fontParameters.incremental = true;
        // The font is generated with only digits, comma, period and slash; incremental mode lets
        // the generator add other glyphs when they are first drawn.
        fontParameters.characters = "1234567890,./";
        fontParameters.minFilter = fontParameters.magFilter = Texture.TextureFilter.Linear;
        FreetypeFontLoader.FreeTypeFontLoaderParameter loaderParameters = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        loaderParameters.fontFileName = fontFileName;
        loaderParameters.fontParameters = fontParameters;
        // This only queues the font, which is built on a later update or finishLoading, and
        // fileName must end in ttf to reach LabelStyleFontLoader.
        super.load(fileName, BitmapFont.class, loaderParameters);
    }
    public String getFontFileName(String fontFileName, int size) {
        return fontFileName + "." + size + ".ttf";
    }

    public void setOnLoaded(Runnable onLoaded) {
        this.onLoaded = onLoaded;
        // Clearing ready arms pollLoading; because ready starts true, pollLoading does nothing
        // until this is called.
        this.ready = false;
    }

    public void pollLoading() {
        if(this.ready) return;
        // update advances the queue by one step and returns true once everything queued has
        // loaded.
        this.ready = this.update();
        if(this.ready) {
            if(onLoaded != null) {
                // postRunnable runs the callback on the render thread at the next frame, and
                // clearing it ensures it runs once per setOnLoaded.
                Gdx.app.postRunnable(onLoaded);
                onLoaded = null;
            }
        }
    }
}
