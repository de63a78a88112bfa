/*
 * Static helpers that wrap a texture region in a scene2d Image and stretch it over the whole
 * screen to serve as a background.
 */
package com.renbenor.forkids.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;

public class ImageUtils {

    public static final Image image(TextureRegion region) {
        return new Image(region);
    }

    public static final Image asBackground(Image image) {
        // The size is read once from the current screen, so a later resize leaves it unchanged.
        image.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        image.setScaling(Scaling.fill);
        return image;
    }

    public static final Image background(TextureRegion region) {
        return ImageUtils.asBackground(ImageUtils.image(region));
    }

}
