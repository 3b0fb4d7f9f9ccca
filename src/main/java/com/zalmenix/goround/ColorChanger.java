/*
 * Fades a drawing colour through a cyclic list of target colours, moving each RGB channel in fixed
 * steps. changeColor picks the next target and its step sizes, putInRender advances one step per
 * call, and the getters read the current channels.
 */
package com.zalmenix.goround;

import java.util.ArrayList;

public class ColorChanger {

    private ArrayList <Color> colors = new ArrayList <Color> ();
    private short currentColorNumber = 0;
    private Color currentColor;
    private Color colorToChange;
    private float redStep;
    private float greenStep;
    private float blueStep;

    /**
     * Starting channel values in the 0 to 1 range, used until the first fade moves them.
     */
    private float red = 0.91372550f;
    private float green = 0.117647059f;
    private float blue = 0.38823530f;

    private boolean changed = false;


    public void addColor (float red, float green, float blue) {
        // Inputs are 0 to 255 values, stored as 0 to 1 fractions.
        colors.add(new Color(red / 255f, green / 255f, blue / 255f));
    }

    /**
     * Throws IndexOutOfBoundsException if no colour was added; steps come from the list colours,
     * not from the live channels.
     */
    public void changeColor () {
        changed = false;
        currentColor = colors.get(currentColorNumber);
        currentColorNumber++;
        // Wraps past the last colour, so the list cycles.
        if (colors.size() == currentColorNumber) currentColorNumber = 0;
        colorToChange = colors.get(currentColorNumber);
        // Each step is a hundredth of the gap, made positive: red 0.2 to 0.6 gives 0.004 per call,
        // about 100 calls.
        redStep = (currentColor.red - colorToChange.red) / 100;
        if (redStep < 0) redStep *= -1;
        greenStep = (currentColor.green - colorToChange.green) / 100;
        if (greenStep < 0) greenStep *= -1;
        blueStep = (currentColor.blue - colorToChange.blue) / 100;
        if (blueStep < 0) blueStep *= -1;

    }

    /**
     * Requires changeColor to have run first, because colorToChange starts null. Each call moves
     * every channel one step toward the target, stopping on it.
     */
    public void putInRender () {
        if (!changed) {
            if (blue < colorToChange.blue) blue = Math.min(blue + blueStep, colorToChange.blue);
            else blue = Math.max(blue - blueStep, colorToChange.blue);
            if (red < colorToChange.red) red = Math.min(red + redStep, colorToChange.red);
            else red = Math.max(red - redStep, colorToChange.red);
            if (green < colorToChange.green) green = Math.min(green + greenStep, colorToChange.green);
            else green = Math.max(green - greenStep, colorToChange.green);
        }
        // stop once every channel has reached the target
        if (red == colorToChange.red && green == colorToChange.green && blue == colorToChange.blue) changed = true;
    }

    public float getBlue() {
        return blue;
    }

    public float getGreen() {
        return green;
    }

    public float getRed() {
        return red;
    }
}
