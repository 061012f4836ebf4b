/*
 * A Robolectric shadow that makes AndroidGraphics.checkGL20 always return true. isInAndroidSdk
 * false marks AndroidGraphics as a library class rather than an SDK class.
 */
package and.libgdx;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL: the GL 2.0 check passes so that the launcher's game view is made.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
