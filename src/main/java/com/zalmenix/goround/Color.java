package com.zalmenix.goround;

/**
 * A theme colour for ColorChanger, each channel a 0 to 1 fraction.
 */
public class Color {

    public final float red;
    public final float green;
    public final float blue;

    /**
     * Channels are stored as given; nothing here clamps them to the 0 to 1 range.
     */
    public Color(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

}
