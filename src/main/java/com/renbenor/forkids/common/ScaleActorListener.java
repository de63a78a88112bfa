/*
 * Gives touch feedback by growing the touched actor on press and shrinking it by the same amount
 * on release, each over 0.1 seconds.
 */
package com.renbenor.forkids.common;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ScaleActorListener extends InputListener {

    private float delta;
    /**
     * Stops a second press from stacking another scale-up until touchUp resets it.
     */
    private boolean allowScale = true;

    public ScaleActorListener(final float delta) {
        super();
        this.delta = delta;
    }

    public ScaleActorListener() {
        this(0.2f);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        boolean result = false;
        if(this.allowScale) {
            this.allowScale = false;
            event.getListenerActor().addAction(Actions.scaleBy(this.delta, this.delta, 0.1f));
            // Returning true makes scene2d send the matching touchUp here; a blocked press returns
            // false, so no extra shrink follows it.
            result = true;
        }
        return result;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.allowScale = true;
        event.getListenerActor().addAction(Actions.scaleBy(-this.delta, -this.delta, 0.1f));
    }
}
