package com.zalmenix.goround;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.GdxNativesLoader;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.ArgumentCaptor;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

import static org.junit.Assert.*;
import static org.mockito.AdditionalMatchers.eq;
import static org.mockito.AdditionalMatchers.gt;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

/**
 * Plays the game as a 540x960 phone would, at 60 frames a second with a seeded MathUtils.random:
 * taps go through the game's Stage and Gdx.input.justTouched, and results are read from the
 * preferences file, the resolver, the sounds, the vibrations and the clear colour.
 */
public class GameTest {

    // Stage points (y up): the three menu icons and a point elsewhere on the screen.
    private static final int[] SOUND = {335, 47}, VIBRATION = {414, 47}, RATING = {493, 47}, ELSEWHERE = {270, 480};
    /** With the seed, a run started at frame 0 passes its first four lap ends with these taps, and crashes at frame 161 without them. */
    private static final int[] DODGES = {154, 181, 209, 266, 434, 516, 571};

    /**
     * Each test gets an empty folder, so the game starts with no preferences and writes its
     * defaults.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File preferencesFile;
    /**
     * The resolver is shared by every start() in a test, so showOrLoadAd counts add up across
     * restarts.
     */
    private ActionResolver resolver = mock(ActionResolver.class);
    /**
     * Sounds are keyed by file name. A later start() replaces them with that game's sounds.
     */
    private Map<String, Sound> sounds = new HashMap<>();
    private ClassGame game;
    private InputProcessor touch;
    private int frame;

    @Before
    public void setUp() {
        // libGDX classes that the game builds use native methods, and those fail unless the
        // natives are loaded first.
        GdxNativesLoader.load();
        preferencesFile = new File(folder.getRoot(), "go-round");
        Gdx.app = mock(Application.class);
        // Each call reads the file again, so the game sees whatever the test flushed into it.
        when(Gdx.app.getPreferences("go-round")).thenAnswer(i -> preferences());
        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getWidth()).thenReturn(540);
        when(Gdx.graphics.getHeight()).thenReturn(960);
        when(Gdx.graphics.getBackBufferWidth()).thenReturn(540);
        when(Gdx.graphics.getBackBufferHeight()).thenReturn(960);
        // A fixed step of 1/60 s makes every frame number in these tests repeat exactly from run
        // to run.
        when(Gdx.graphics.getDeltaTime()).thenReturn(1 / 60f);
        // Shaders and programs are created, compile and link, as on a device's GL.
        Gdx.gl = Gdx.gl20 = mock(GL20.class, i -> {
            // The three-argument glGet forms write 1 for compile and link status and 0 for
            // anything else, such as a log length.
            if (i.getMethod().getName().startsWith("glGet") && i.getArguments().length == 3 && i.getArgument(2) instanceof IntBuffer) {
                int name = i.getArgument(1);
                ((IntBuffer) i.getArgument(2)).put(0, name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
            }
            // glCreateShader and glCreateProgram must give a non-zero handle, because 0 means the
            // create failed.
            return i.getMethod().getName().startsWith("glCreate") ? 1 : RETURNS_DEFAULTS.answer(i);
        });
        Gdx.files = new Lwjgl3Files();
        Gdx.audio = mock(Audio.class);
        when(Gdx.audio.newSound(any())).thenAnswer(i -> {
            Sound sound = mock(Sound.class);
            sounds.put(((FileHandle) i.getArgument(0)).name(), sound);
            return sound;
        });
        Gdx.input = mock(Input.class);
        start();
    }

    private void start() {
        // The seed is reset on every start, so the obstacle layout that DODGES relies on comes
        // back each time.
        MathUtils.random.setSeed(7);
        frame = 0;
        game = new ClassGame(resolver);
        game.create();
        ArgumentCaptor<InputProcessor> processor = ArgumentCaptor.forClass(InputProcessor.class);
        // Gdx.input lives across restarts, so there can be several captures. getValue gives the
        // latest one, which belongs to this game.
        verify(Gdx.input, atLeastOnce()).setInputProcessor(processor.capture());
        touch = processor.getValue();
    }

    /** The preferences as the file holds them now. */
    private Preferences preferences() {
        return new Lwjgl3Preferences(new Lwjgl3FileHandle(preferencesFile, Files.FileType.Absolute));
    }

    private void tap(int[] point) {
        // Stage y points up and screen y points down, e.g. SOUND (335, 47) is touched at screen
        // (335, 913).
        touch.touchDown(point[0], 960 - point[1], 0, Input.Buttons.LEFT);
        touch.touchUp(point[0], 960 - point[1], 0, Input.Buttons.LEFT);
    }

    /** Renders the frames up to the given one; Gdx.input.justTouched holds on each frame listed in taps. */
    private void playUntil(int end, int... taps) {
        // frame carries over between calls, so each call goes on from where the last one stopped.
        // An end at or below frame renders nothing.
        for (; frame < end; frame++) {
            int now = frame;
            when(Gdx.input.justTouched()).thenReturn(IntStream.of(taps).anyMatch(t -> t == now));
            game.render();
        }
    }

    /** The player's distance from the centre of the track. */
    private float playerRadius() throws ReflectiveOperationException {
        // This reads the private field by name, so renaming GameScreen.radius breaks the test.
        Field radius = GameScreen.class.getDeclaredField("radius");
        radius.setAccessible(true);
        return radius.getFloat(game.getScreen());
    }

    private Sound sound(String name) {
        return sounds.get(name);
    }

    @Test
    public void startWritesTheDefaultsRequestsAnAdAndShowsTheMenu() {
        Preferences preferences = preferences();
        assertTrue(preferences.getBoolean("sound"));
        assertTrue(preferences.getBoolean("vibration"));
        assertEquals(0, preferences.getInteger("high-score", -1));
        verify(resolver, times(1)).showOrLoadAd();

        playUntil(120, 30, 60);
        // eq with a delta compares floats within that tolerance. 233, 30, 99 is the first theme
        // colour.
        verify(Gdx.gl, atLeastOnce()).glClearColor(eq(233 / 255f, 1e-4f), eq(30 / 255f, 1e-4f), eq(99 / 255f, 1e-4f), eq(1f, 0));
        verify(sound("jump.wav"), never()).play(anyFloat());

        // The defaults are written once: a later start keeps what the player chose.
        tap(SOUND);
        start();
        assertFalse(preferences().getBoolean("sound"));
    }

    @Test
    public void menuIconsFlipTheSettingsAndRateOnlyInTheMenu() {
        tap(SOUND);
        assertFalse(preferences().getBoolean("sound"));
        assertTrue(preferences().getBoolean("vibration"));
        tap(VIBRATION);
        assertFalse(preferences().getBoolean("vibration"));
        tap(RATING);
        verify(resolver).rate();

        // Tapping elsewhere starts a run and leaves the menu, so the icons stop responding.
        tap(ELSEWHERE);
        tap(SOUND);
        tap(VIBRATION);
        tap(RATING);
        assertFalse(preferences().getBoolean("sound"));
        assertFalse(preferences().getBoolean("vibration"));
        verify(resolver, times(1)).rate();
    }

    @Test
    public void settingsOffSilenceTheJumpsPointsAndCrash() {
        tap(SOUND);
        tap(VIBRATION);
        tap(ELSEWHERE);
        playUntil(600, 154, 181);
        // One request comes at start and one when the crash brings back the menu. Starting the run
        // asks for none.
        verify(resolver, times(2)).showOrLoadAd();
        // With sound off, a sound is not even played at zero volume.
        sounds.values().forEach(sound -> verifyNoInteractions(sound));
        verify(Gdx.input, never()).vibrate(anyInt());

        tap(SOUND);
        tap(VIBRATION);
        assertTrue(preferences().getBoolean("sound"));
        assertTrue(preferences().getBoolean("vibration"));
    }

    @Test
    public void aRunScoresALapAPointJumpsOnTapsAndSpeedsUpEveryThirdPoint() {
        tap(ELSEWHERE);
        // The pulse that starts the run scores nothing; the lap ends at frames 96, 259 and 422 do.
        playUntil(422, DODGES);
        verify(sound("succes.wav"), times(2)).play();
        // The green channel stays at 30/255 ≈ 0.118, so no theme change happens before the third
        // point.
        verify(Gdx.gl, never()).glClearColor(anyFloat(), gt(0.12f), anyFloat(), anyFloat());
        // The lap end falls on frame 422, which is only rendered by going up to 423.
        playUntil(423, DODGES);
        verify(sound("succes.wav"), times(3)).play();

        // The third point shortens the lap from 163 frames to 154 and turns the theme to green.
        playUntil(576, DODGES);
        verify(sound("succes.wav"), times(3)).play();
        // 422 + 154 = 576 is the fourth lap end.
        playUntil(577, DODGES);
        verify(sound("succes.wav"), times(4)).play();
        verify(Gdx.gl, atLeastOnce()).glClearColor(eq(46 / 255f, 0.01f), eq(125 / 255f, 0.01f), eq(50 / 255f, 0.01f), eq(1f, 0));

        // Every tap is a jump, at volume 1.5 with a 10 ms vibration.
        verify(sound("jump.wav"), times(DODGES.length)).play(1.5f);
        verify(Gdx.input, times(DODGES.length)).vibrate(10);
        verify(sound("crash.wav"), never()).play(anyFloat());
    }

    @Test
    public void crashSavesABeatenHighScoreAndBringsBackTheMenu() throws ReflectiveOperationException {
        tap(ELSEWHERE);
        playUntil(161);
        verify(sound("crash.wav"), never()).play(anyFloat());
        // The tap on the crash frame starts a jump that the crash cuts short.
        playUntil(162, 161);
        verify(sound("crash.wav")).play(0.1f);
        verify(Gdx.input).vibrate(20);
        // The lap end at frame 96 scored 1, which beats the default of 0.
        assertEquals(1, preferences().getInteger("high-score"));

        playUntil(260);
        verify(resolver, times(1)).showOrLoadAd();
        playUntil(270);
        verify(resolver, times(2)).showOrLoadAd();
        // Back in the menu, the player is exactly on the track radius again.
        assertEquals(Utils.RADIUS_CONSTANT, playerRadius(), 0);
        tap(SOUND);
        assertFalse(preferences().getBoolean("sound"));

        // A lower score leaves the high score as it was.
        Preferences preferences = preferences();
        preferences.putInteger("high-score", 5);
        // flush writes the file that the next start() reads.
        preferences.flush();
        start();
        tap(ELSEWHERE);
        playUntil(270);
        // This is two requests from the first game plus two from this one: start and crash.
        verify(resolver, times(4)).showOrLoadAd();
        assertEquals(5, preferences().getInteger("high-score"));
    }

    @Test
    public void resumeBringsBackTheMenu() {
        tap(ELSEWHERE);
        playUntil(60);
        // resume alone, with no frame rendered after it, already puts the menu back.
        game.resume();
        tap(SOUND);
        assertFalse(preferences().getBoolean("sound"));
    }
}
