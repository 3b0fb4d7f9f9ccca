/*
 * Runs the game under LWJGL3 in a fixed 540x960 window, and is also its ActionResolver. On
 * desktop, an ad request only writes a log line, and rating opens the Android app's store page in
 * the browser.
 */
package com.zalmenix.goround.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zalmenix.goround.ActionResolver;
import com.zalmenix.goround.ClassGame;

/**
 * Starts the game in a portrait desktop window.
 */
public class DesktopLauncher implements ActionResolver {

    public static void main (String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Go Round");
        config.setWindowedMode(540, 960);
        config.setResizable(false);
        // A new DesktopLauncher serves only as the resolver, because main is static and holds no
        // instance.
        new Lwjgl3Application(new ClassGame(new DesktopLauncher()), config);
    }

    @Override
    public void showOrLoadAd() {
        // The ad service is the Android app's.
        Gdx.app.log("GoRound", "the desktop shows no ads");
    }

    @Override
    public void rate() {
        // A web link is used because a desktop has no store app to handle a market: link.
        Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.zalmenix.goround.android");
    }

}
