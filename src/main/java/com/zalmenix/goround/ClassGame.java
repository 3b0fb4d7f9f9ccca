/*
 * Entry game class: on create it builds one GameScreen with the injected ActionResolver and makes
 * it the active screen.
 */
package com.zalmenix.goround;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

public class ClassGame extends Game {
    private Screen gameScreen;
    private ActionResolver actionResolver;

    public ClassGame(ActionResolver actionResolver) {
        super();
        this.actionResolver = actionResolver;
    }

    @Override
    public void create() {
        gameScreen = new GameScreen(actionResolver);
        setScreen(gameScreen);
    }

}
