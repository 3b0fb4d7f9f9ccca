/*
 * Checks two game rules without rendering anything. The first is how ColorChanger fades the colour
 * between the colours added to it. The second is when an Obstacle counts as overlapping a player
 * circle. Gdx.graphics is mocked once for the whole class, giving a 540x960 screen before Utils is
 * first used.
 */
package com.zalmenix.goround;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.math.Circle;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

public class RulesTest {

    @BeforeClass
    public static void phoneSize() {
        // Utils reads the screen size once, when it loads.
        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getWidth()).thenReturn(540);
        when(Gdx.graphics.getHeight()).thenReturn(960);
    }

    @Test
    public void colourStepsTowardTheNextStopsNearItAndWrapsToTheFirst() {
        ColorChanger changer = new ColorChanger();
        changer.addColor(233, 30, 99);
        changer.addColor(46, 125, 50);
        // changeColor makes the second added colour the target, and each putInRender then moves
        // every channel one step toward it.
        changer.changeColor();
        changer.putInRender();
        // Each step is a hundredth of the gap in 0-255 units. Red goes from 233 to 46, a gap of
        // 187, so it moves 1.87. Green moves 0.95 and blue moves 0.49.
        assertEquals((233 - 1.87f) / 255f, changer.getRed(), 1e-5f);
        assertEquals((30 + 0.95f) / 255f, changer.getGreen(), 1e-5f);
        assertEquals((99 - 0.49f) / 255f, changer.getBlue(), 1e-5f);

        for (int i = 0; i < 150; i++) changer.putInRender();
        float red = changer.getRed(), green = changer.getGreen();
        assertEquals(46 / 255f, red, 0.01f * 46 / 255f);
        assertEquals(125 / 255f, green, 0.01f * 125 / 255f);
        // Once the colour is near the target it stops moving, so one more step leaves red and
        // green exactly as they were.
        changer.putInRender();
        assertEquals(red, changer.getRed(), 0);
        assertEquals(green, changer.getGreen(), 0);

        // After the last colour the first one is the next.
        changer.changeColor();
        for (int i = 0; i < 150; i++) changer.putInRender();
        assertEquals(233 / 255f, changer.getRed(), 0.01f * 233 / 255f);
    }

    @Test
    public void colourFadeEndsOnTheTargetWhenRedIsSharedOrZero() {
        ColorChanger changer = new ColorChanger();
        changer.addColor(233, 30, 99);
        changer.addColor(233, 125, 50);
        changer.addColor(0, 150, 136);
        // The second target has the same red, 233, so red's gap is zero. The fade must still bring
        // green and blue exactly onto the target.
        changer.changeColor();
        for (int i = 0; i < 150; i++) changer.putInRender();
        assertEquals(125 / 255f, changer.getGreen(), 1e-6f);
        assertEquals(50 / 255f, changer.getBlue(), 1e-6f);

        changer.changeColor();
        for (int i = 0; i < 150; i++) changer.putInRender();
        // The target red is zero, so the check uses an absolute tolerance; a tolerance relative to
        // zero would itself be zero.
        assertEquals(0, changer.getRed(), 1e-6f);
        changer.putInRender();
        assertEquals(0, changer.getRed(), 1e-6f);
        assertEquals(150 / 255f, changer.getGreen(), 1e-6f);
    }

    @Test
    public void obstacleOverlapsOnlyWithinTheShrunkRadiusSum() {
        Obstacle obstacle = new Obstacle(0, Utils.RADIUS_CONSTANT, (short) 0);
        float sum = Utils.OBSTACLE_RADIUS * 2, shrunk = sum - Utils.STEP_FOR_CHANGE_POSITION * 6;
        // The player sits halfway between the shrunk sum and the full radius sum. By libGDX's own
        // Circle test it overlaps, but Obstacle only counts distances below the shrunk sum.
        Circle player = new Circle(obstacle.x + (sum + shrunk) / 2, obstacle.y, Utils.OBSTACLE_RADIUS);
        assertTrue(player.overlaps(obstacle));
        assertFalse(obstacle.overlaps(player));
        player.setX(obstacle.x + shrunk - 1);
        assertTrue(obstacle.overlaps(player));
        // Moving y by the same amount puts the diagonal distance at about 1.41 times shrunk minus
        // 1, which the test expects to lie beyond shrunk. This shows the check uses true distance,
        // not each axis on its own.
        player.setY(obstacle.y + shrunk - 1);
        assertFalse(obstacle.overlaps(player));
    }
}
