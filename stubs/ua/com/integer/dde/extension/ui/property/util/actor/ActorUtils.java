// Stand-in for the screen framework (ua.com.integer.dde), written from this project's callers.
package ua.com.integer.dde.extension.ui.property.util.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import ua.com.integer.dde.extension.ui.ActorConfig;
import ua.com.integer.dde.extension.ui.UiConfigurator;
import ua.com.integer.dde.res.screen.AbstractScreen;

/** Builds a layout's actors on a screen, each laid out by its own UiConfigurator. */
public class ActorUtils {
    private static BitmapFont font;

    public static void deployConfigToScreen(AbstractScreen screen, Array<ActorConfig> config) {
        for (ActorConfig actorConfig : config) {
            deploy(screen, screen.getStage().getRoot(), actorConfig);
        }
    }

    private static void deploy(AbstractScreen screen, Group parent, ActorConfig config) {
        Actor actor;
        if (config.type.equals("image")) {
            actor = new Image(AbstractScreen.getRegion(config.atlas, config.region));
        } else if (config.type.equals("label")) {
            if (font == null) {
                font = new BitmapFont();
                font.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
            }
            Label label = new Label(config.text, new Label.LabelStyle(font, Color.WHITE));
            label.setFontScale(config.scale);
            label.setAlignment(Align.center);
            actor = label;
        } else {
            actor = new Group();
        }
        actor.setName(config.name);
        actor.setColor(Color.valueOf(config.color));
        actor.setVisible(config.visible);
        actor.setTouchable(config.touchable ? Touchable.enabled : Touchable.disabled);
        parent.addActor(actor);
        screen.addScreenEventListener(new UiConfigurator(actor, config));
        if (actor instanceof Group) {
            for (ActorConfig child : config.children) {
                deploy(screen, (Group) actor, child);
            }
        }
    }
}
