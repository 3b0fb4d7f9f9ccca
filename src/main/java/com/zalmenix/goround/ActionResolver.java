/*
 * Callbacks the game code can invoke for showing ads and rating.
 */
package com.zalmenix.goround;

public interface ActionResolver {
    public void showOrLoadAd();
    public void rate();
}
