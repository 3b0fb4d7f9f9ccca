/*
 * Circle placed around the screen centre by an angle in degrees and a distance. update recomputes
 * the position from angle and distance, and the constructor calls it once. overlaps replaces
 * Circle's test with a stricter one.
 */
package com.zalmenix.goround;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Obstacle extends Circle {

    private Vector2 vector2 = new Vector2();

    private float distanceRadius;
    private float angle;
    private short number;

    public Obstacle(float angle, float distanceRadius, short number) {
        super();
        this.number = number;
        this.distanceRadius = distanceRadius;
        this.angle = angle;
        setRadius(Utils.OBSTACLE_RADIUS);
        // Sets the initial position so the circle is valid at once.
        update();
    }

    private void setPosition () {
        float x = MathUtils.cosDeg(angle) * (distanceRadius + Utils.CIRCLE_SIZE / 2);
        float y = MathUtils.sinDeg(angle) * (distanceRadius + Utils.CIRCLE_SIZE / 2);
        // Both coordinates are shifted back by half of CIRCLE_SIZE.
        vector2.set(Utils.MIDDLE_WIDTH + x - Utils.CIRCLE_SIZE / 2, Utils.MIDDLE_HEIGHT + y - Utils.CIRCLE_SIZE / 2);
        setPosition(vector2);
    }

    public void update () {
        setPosition();
    }

    public float getDistanceRadius() {
        return distanceRadius;
    }

    /**
     * Position changes only on the next update call.
     */
    public void setDistanceRadius(float distanceRadius) {
        this.distanceRadius = distanceRadius;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Takes effect only on the next update call.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    public short getNumber() {
        return number;
    }

    // Collision uses a slightly reduced radius sum so grazing contacts don't count
    @Override
    public boolean overlaps(Circle c2) {
        float dx = x - c2.x;
        float dy = y - c2.y;
        float distance = dx * dx + dy * dy;
        // Trims six steps, 0.12 of CIRCLE_SIZE, from the radius sum and compares squared distances
        // without a square root.
        float radiusSum = radius + c2.radius - Utils.STEP_FOR_CHANGE_POSITION * 6;
        return distance < radiusSum * radiusSum;
    }

}
