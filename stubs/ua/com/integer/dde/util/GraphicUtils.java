// Stand-in for the screen framework (ua.com.integer.dde), written from this project's callers.
package ua.com.integer.dde.util;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class GraphicUtils {
    public static TextureRegionDrawable toDrawable(TextureRegion region) {
        return new TextureRegionDrawable(region);
    }
}
