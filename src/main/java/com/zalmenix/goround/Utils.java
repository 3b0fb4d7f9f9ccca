/*
 * Layout sizes derived from the screen dimensions at class load.
 */
package com.zalmenix.goround;

import com.badlogic.gdx.Gdx;

public class Utils {

    /**
     * Read when the class is first used, so the graphics backend must already be running.
     */
    public final static float WIDTH = Gdx.graphics.getWidth();
    public final static float MIDDLE_WIDTH = WIDTH / 2;
    public final static float HEIGHT = Gdx.graphics.getHeight();
    public final static float MIDDLE_HEIGHT = HEIGHT / 2;
    public final static float CIRCLE_SIZE = WIDTH / 10;
    /**
     * Width 1080 gives CIRCLE_SIZE 108 and a step of 2.16.
     */
    public final static float STEP_FOR_CHANGE_POSITION = CIRCLE_SIZE / 50;
    public final static float DIFF_FOR_SECOND = 3 * CIRCLE_SIZE + STEP_FOR_CHANGE_POSITION;
    public final static float RADIUS_CONSTANT = WIDTH / 2.3f;
    public final static float OBSTACLE_RADIUS = CIRCLE_SIZE / 2;
    public final static float SPIKES_SCORE_MAX_SIZE = WIDTH * 1.19f + WIDTH / 60 * 15.2f;
    public final static float SPIKES_SCORE_MIN_SIZE = WIDTH * 1.19f + WIDTH / 60 * 14.0f;

}
