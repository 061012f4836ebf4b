/*
 * Stacks three views in one FrameLayout: the libGDX game view at the bottom, a banner container
 * pinned to the bottom edge, and a full-size splash container over both. It then wires the game's
 * platform to AppSupport and the platform's ad service to an AdManager that holds this activity.
 */
package and.libgdx;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.AdManager;
import app.ads.AppSupport;
import app.game.GameApp;
import app.platform.AdFlags;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The Android start: the game view with a banner container at the bottom and a splash container
 * over everything.
 */
public class AndroidLauncher extends AndroidApplication {
    public FrameLayout bannerContainer;
    public FrameLayout splashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameApp game = new GameApp();
        // AppSupport writes C.channel, which the ad SDKs read when they start.
        AppSupport support = new AppSupport(this, game);

        FrameLayout layout = new FrameLayout(this);
        // initializeForView makes the game view, and adding it first keeps it under the two
        // containers added after it.
        layout.addView(initializeForView(game, new AndroidApplicationConfiguration()));
        bannerContainer = new FrameLayout(this);
        layout.addView(bannerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        splashContainer = new FrameLayout(this);
        layout.addView(splashContainer);
        setContentView(layout);

        // Both container fields are already set and attached by now, so the AdManager given this
        // activity can reach them.
        game.platform.setPlatformCallback(support);
        game.platform.adService.setAdListener(new AdManager(this, game));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the app arms the splash that GameApp.resume shows on return.
        AdFlags.ready = true;
    }
}
