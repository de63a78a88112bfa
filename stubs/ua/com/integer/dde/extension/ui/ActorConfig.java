// Stand-in for the screen framework (ua.com.integer.dde), written from this project's callers.
package ua.com.integer.dde.extension.ui;

import com.badlogic.gdx.utils.Array;

/**
 * One actor of a layout: a "group" with children, an "image" of an atlas region or a "label".
 * Position and size are fractions of the parent's size; color is a hex tint.
 */
public class ActorConfig {
    public String name;
    public String type = "group";
    public float x, y, width, height;
    public String atlas, region, text = "", color = "ffffffff";
    public float scale = 1f;
    public boolean visible = true, touchable = true;
    public Array<ActorConfig> children = new Array<ActorConfig>();
}
