/*
 * Runs a one-screen libGDX game in which a ball circles a ring and switches between an outer and
 * an inner track on each tap, to dodge pairs of obstacles set every 60 degrees. render drives each
 * frame: it eases the obstacles toward their target radii, clears the screen to the current
 * ColorChanger colour, calls update to advance the menu, the run or the crash sequence, and then
 * draws either the menu or the playing view. The shared flags menuBehave, playerCrashed and
 * spikesMove select the phase. A tap on the full-screen stage button leaves the menu, a collision
 * starts the crash timer, and makeStartValues returns everything to the menu. Each full lap during
 * a run pulses the spike ring, which is where points are scored, and every third point speeds the
 * ball up.
 */
package com.zalmenix.goround;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;

public class GameScreen implements Screen {

    /**
     * Holds the same twelve obstacles as the named fields, so update can test each one for
     * collision and angle in a single loop.
     */
    private ArrayList<Obstacle> obstacles = new ArrayList<>();

    /**
     * Points in the current run; shown during play and compared with highScore on a crash.
     */
    private short counter = 0;
    /**
     * Points since the last speed-up, or -1 before the run's first spike pulse; calcPlayerPosition
     * speeds the ball up and sets it back to 0 when it reaches 3.
     */
    private short counterTemporary = -1;

    /**
     * Degrees added to every obstacle's angle per update while playing. It ramps up past 0.27,
     * then down below 0.02, and back again, in steps of 0.00027 per frame, so one swing takes
     * close to a thousand frames.
     */
    private float additionToObstacleAngle = 0;
    /**
     * Ball's angle in degrees, recomputed on every call to calcPlayerPosition as angleTime /
     * angleStep.
     */
    private float angle;
    /**
     * Seconds into the current lap; 1.35 places the first menu position at 1.35 / 0.0075 = 180
     * degrees.
     */
    private float angleTime = 1.35f;

    /**
     * Target state for each obstacle pair, keyed by the pair's angle and holding ZERO_POSITION,
     * PLUS_POSITION or MINUS_POSITION; changePosition moves the pair toward it each time it runs.
     */
    private short position_0 = 0, position_60 = 0, position_120 = 0, position_180 = 0, position_240 = 0, position_300 = 0;

    /**
     * Ball's distance from the ring centre: RADIUS_CONSTANT on the outer track and RADIUS_CONSTANT
     * - CIRCLE_SIZE on the inner one.
     */
    private float radius = Utils.RADIUS_CONSTANT;
    /**
     * Because radius starts at RADIUS_CONSTANT, this equals CIRCLE_SIZE / 2, so a move between
     * tracks takes two moving steps plus one frame that snaps the ball to the end radius.
     */
    private float jumpStep = (radius - (Utils.RADIUS_CONSTANT - Utils.CIRCLE_SIZE)) / 2f;
    /**
     * Seconds per degree. At 0.0075 a 360-degree lap takes 2.7 seconds; a lower value makes the
     * ball faster.
     */
    private float angleStep = 0.0075f;

    /**
     * Side of the tap-to-play image, pulsed by calcTapToPlayValues between about 0.27 and 0.3 of
     * the width.
     */
    private float tapSize = Utils.WIDTH * 0.275f;

    /**
     * Seconds since the collision; it picks the crash animation frame and times the 0.5, 1.1 and
     * 1.75 second steps in update.
     */
    private float timePassedPlayerCrashed = 0;

    private boolean additionDec = false;
    /**
     * True on the outer track; decides which way the next jump goes.
     */
    private boolean isOnFloor = true;
    /**
     * Set by a tap and cleared by calcPlayerPosition once the ball reaches the other track.
     */
    private boolean jump;
    private boolean playerCrashed = false;
    /**
     * True while the menu is shown; the buttons react only then, and update only moves the ball
     * around the ring.
     */
    private boolean menuBehave = true;
    /**
     * True while the tap-to-play image is shrinking back toward 0.27 of the width.
     */
    private boolean goTapBack = false;
    /**
     * Set to start a spike pulse, either by leaving the menu or by the ball finishing a lap during
     * a run; moveSpikes clears it when the pulse ends.
     */
    private boolean spikesMove = false;
    /**
     * Marks that the current pulse has scored and must now shrink instead of growing further.
     */
    private boolean spikesMoveBack = false;

    private ActionResolver actionResolver;

    /**
     * Stores the sound and vibration switches and the best score across launches.
     */
    private Preferences preferences = Gdx.app.getPreferences("go-round");

    private boolean playSound;
    private boolean vibrate;
    private int highScore;

    private FreeTypeFontGenerator generator;
    private FreeTypeFontGenerator.FreeTypeFontParameter parameter;
    private BitmapFont bitmapFont;
    private BitmapFont bitmapFont2;

    private Texture white;
    private Texture circle;
    private Texture spikes;
    private Texture cup;
    private Texture threeButtons;
    private Texture tapToPlay;
    private Texture goRound;

    /**
     * One row of three equal cells cut from threeButtons: render draws [0][0] at the rating
     * button, [0][1] at the vibration button and [0][2] at the sound button.
     */
    private TextureRegion[][] textureRegions;

    private TextureAtlas crashAtlas;
    private Animation<TextureRegion> crashAnimation;
    private Sound jumpSound;
    private Sound success;
    private Sound crash;

    private SpriteBatch batch;
    private ShapeRenderer shapeRenderer;
    private OrthographicCamera camera;

    /**
     * Collision shape of the ball. Its x and y hold the lower-left corner of its bounding square,
     * so drawing adds player.radius to get the centre.
     */
    private Circle player;

    private ColorChanger colorChanger;

    /**
     * Rotation in degrees of the spike ring and its drawn side length. The rest size is WIDTH *
     * 1.19 minus 15 steps of WIDTH / 60.
     */
    private float angleSpikes, spikesSize;

    /**
     * For each angle, first is the outer obstacle and second sits DIFF_FOR_SECOND closer to the
     * centre; changePosition keeps that gap whenever it moves a pair.
     */
    private Obstacle obstacle0first, obstacle0second,
            obstacle60first, obstacle60second,
            obstacle120first, obstacle120second,
            obstacle180first, obstacle180second,
            obstacle240first, obstacle240second,
            obstacle300first, obstacle300second;

    private Stage stage;
    private Button vibration, sound, rating, other;

    /**
     * Target states for a pair: ZERO parks the outer obstacle at RADIUS_CONSTANT + CIRCLE_SIZE /
     * 2, PLUS pulls it in to RADIUS_CONSTANT, and MINUS pushes it out to RADIUS_CONSTANT +
     * CIRCLE_SIZE.
     */
    private static final short ZERO_POSITION = 0, PLUS_POSITION = 1, MINUS_POSITION = 2;

    /**
     * Builds the whole screen in its menu state. load must run before the crash Animation is
     * built, because the animation takes its frames from crashAtlas.
     */
    public GameScreen (ActionResolver actionResolver) {

        this.actionResolver = actionResolver;
        // An ad is requested here and again at the end of each crashed run in update.
        actionResolver.showOrLoadAd();
        load();
        setupObstacles();

        // A present sound key means the defaults were already written; on a first launch, sound
        // and vibration start on and the best score starts at 0.
        if (!preferences.contains("sound")) {
            preferences.putBoolean("sound", true);
            preferences.putBoolean("vibration", true);
            preferences.putInteger("high-score", 0);
            preferences.flush();
        }

        playSound = preferences.getBoolean("sound");
        vibrate = preferences.getBoolean("vibration");
        highScore = preferences.getInteger("high-score");

        generator = new FreeTypeFontGenerator(Gdx.files.internal("font.ttf"));
        parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        // Two sizes come from one generator: the large font draws the running score and the small
        // one draws the best score on the menu.
        parameter.size = (int) Utils.WIDTH/4;
        bitmapFont = generator.generateFont(parameter);
        parameter.size = (int) Utils.WIDTH/9;
        bitmapFont2 = generator.generateFont(parameter);

        // Frames advance every 1/60 s. render asks for them by timePassedPlayerCrashed without
        // looping, so the last frame stays on screen once the sequence ends.
        crashAnimation = new Animation<TextureRegion>(1/60f, crashAtlas.getRegions());

        colorChanger = new ColorChanger();
        colorChanger.addColor(233, 30, 99);
        colorChanger.addColor(233, 30, 99);
        colorChanger.addColor(46, 125, 50);
        colorChanger.addColor(96, 125, 139);
        colorChanger.addColor(244, 67, 54);
        colorChanger.addColor(121, 85, 72);

        // Picks the first colour; calcPlayerPosition picks the next one at each speed-up.
        colorChanger.changeColor();

        shapeRenderer = new ShapeRenderer();

        camera = new OrthographicCamera(Utils.WIDTH, Utils.HEIGHT);
        // Centres the camera on MIDDLE_WIDTH, MIDDLE_HEIGHT, the point the ring, the ball and the
        // obstacles are all placed around.
        camera.position.set(new Vector2(Utils.MIDDLE_WIDTH, Utils.MIDDLE_HEIGHT), 1);
        camera.update();

        batch = new SpriteBatch();

        // Ball radius is a twentieth of the width, so its diameter is a tenth.
        player = new Circle(0, 0, Utils.WIDTH/20);

        angleSpikes = 0;
        // Starts the spike ring at its rest size, the same value that moveSpikes, the crash
        // sequence and makeStartValues shrink it back to.
        spikesSize = Utils.WIDTH * 1.19f - (Utils.WIDTH/60) * 15;

        // Places the ball at 180 degrees on the outer track before the first frame.
        calcPlayerPosition();

        ChangeListener buttonListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // One listener serves all four buttons and ignores them once a run has begun.
                // Tapping other starts the run by setting off a spike pulse and leaving the menu.
                if (menuBehave){

                    if (actor == vibration) {
                        vibrate = !vibrate;
                        // Each toggle is written and flushed at once, so it survives a restart.
                        preferences.putBoolean("vibration", vibrate);
                        preferences.flush();
                    }

                    if (actor == GameScreen.this.sound) {
                        playSound = !playSound;
                        preferences.putBoolean("sound", playSound);
                        preferences.flush();
                    }

                    if (actor == rating)  {
                        actionResolver.rate();
                    }

                    if (actor == other) {
                        spikesMove = true;
                        menuBehave = false;
                    }

                }
            }
        };

        stage = new Stage();

        vibration = new Button();
        vibration.setSize(Utils.WIDTH/8.5f, Utils.WIDTH/8.5f);
        // The three small buttons share one size and sit in a row along the bottom right: rating
        // at the edge, then vibration, then sound, with gaps of WIDTH / 35. render draws the icons
        // at these same spots.
        vibration.setPosition(Utils.WIDTH - Utils.WIDTH/8.5f*2 - Utils.WIDTH/35*2, Utils.WIDTH/35);
        vibration.addListener(buttonListener);

        sound = new Button();
        sound.setSize(vibration.getWidth(), vibration.getWidth());
        sound.setPosition(Utils.WIDTH - Utils.WIDTH/8.5f*3 - Utils.WIDTH/35*3, Utils.WIDTH/35);
        sound.addListener(buttonListener);

        rating = new Button();
        rating.setSize(vibration.getWidth(), vibration.getWidth());
        rating.setPosition(Utils.WIDTH - Utils.WIDTH/8.5f - Utils.WIDTH/35, Utils.WIDTH/35);
        rating.addListener(buttonListener);

        other = new Button();
        other.setSize(Utils.WIDTH, Utils.HEIGHT);
        other.setPosition(0, 0);
        other.addListener(buttonListener);

        // other covers the whole screen and is added first. The Stage hit-tests later actors
        // first, so a tap on a small button reaches that button and not other.
        stage.addActor(other);
        stage.addActor(vibration);
        stage.addActor(sound);
        stage.addActor(rating);

        // Routes touches to the buttons. During a run, update reads taps with
        // Gdx.input.justTouched instead, and the buttons do nothing because menuBehave is false.
        Gdx.input.setInputProcessor(stage);

    }

    /**
     * Every pair starts in the ZERO layout, with the outer obstacle at RADIUS_CONSTANT +
     * CIRCLE_SIZE / 2 and the inner one DIFF_FOR_SECOND inside it. The first and third arguments
     * repeat the pair's angle, which update later passes to givePositionToSpecificObstacle through
     * getNumber.
     */
    private void setupObstacles() {

        obstacle0first = new Obstacle(0, Utils.RADIUS_CONSTANT + Utils.CIRCLE_SIZE/2, (short)0);
        obstacle0second = new Obstacle(0, obstacle0first.getDistanceRadius()-Utils.DIFF_FOR_SECOND, (short)0);

        obstacle60first = new Obstacle(60, Utils.RADIUS_CONSTANT + Utils.CIRCLE_SIZE/2, (short)60);
        obstacle60second = new Obstacle(60, obstacle60first.getDistanceRadius()-Utils.DIFF_FOR_SECOND, (short)60);

        obstacle120first = new Obstacle(120, Utils.RADIUS_CONSTANT + Utils.CIRCLE_SIZE/2, (short)120);
        obstacle120second = new Obstacle(120, obstacle120first.getDistanceRadius()-Utils.DIFF_FOR_SECOND, (short)120);

        obstacle180first = new Obstacle(180, Utils.RADIUS_CONSTANT + Utils.CIRCLE_SIZE/2, (short)180);
        obstacle180second = new Obstacle(180, obstacle180first.getDistanceRadius()-Utils.DIFF_FOR_SECOND, (short)180);

        obstacle240first = new Obstacle(240, Utils.RADIUS_CONSTANT + Utils.CIRCLE_SIZE/2, (short)240);
        obstacle240second = new Obstacle(240, obstacle240first.getDistanceRadius()-Utils.DIFF_FOR_SECOND, (short)240);

        obstacle300first = new Obstacle(300, Utils.RADIUS_CONSTANT + Utils.CIRCLE_SIZE/2, (short)300);
        obstacle300second = new Obstacle(300, obstacle0first.getDistanceRadius()-Utils.DIFF_FOR_SECOND, (short)300);

        // Order matters only to the collision loop in update, which stops at the first overlap.
        obstacles.add(obstacle0first);
        obstacles.add(obstacle0second);

        obstacles.add(obstacle60first);
        obstacles.add(obstacle60second);

        obstacles.add(obstacle120first);
        obstacles.add(obstacle120second);

        obstacles.add(obstacle180first);
        obstacles.add(obstacle180second);

        obstacles.add(obstacle240first);
        obstacles.add(obstacle240second);

        obstacles.add(obstacle300first);
        obstacles.add(obstacle300second);

    }

    /**
     * Picks an asset folder from the screen width; for example, WIDTH 900 gives 1080px/ and WIDTH
     * 480 gives 480px/. The sounds are shared and load from the root instead.
     */
    private void load () {

        String folderName = "";

        if (Utils.WIDTH > 1080) {
            folderName = "1440px/";
        }
        else if (Utils.WIDTH > 768){
            folderName = "1080px/";
        }
        else if (Utils.WIDTH > 480){
            folderName = "720px/";
        }
        else if (Utils.WIDTH <= 480) {
            folderName = "480px/";
        }

        jumpSound = Gdx.audio.newSound(Gdx.files.internal("jump.wav"));
        success = Gdx.audio.newSound(Gdx.files.internal("succes.wav"));
        crash = Gdx.audio.newSound(Gdx.files.internal("crash.wav"));

        crashAtlas = new TextureAtlas (Gdx.files.internal(folderName.concat("crash/crash.atlas")));

        goRound = new Texture(folderName.concat("goRound.png"));
        tapToPlay = new Texture(folderName.concat("tapToPlay.png"));
        circle = new Texture(folderName.concat("player.png"));
        white = new Texture(folderName.concat("white.png"));
        spikes = new Texture(folderName.concat("spikes.png"));
        cup = new Texture(folderName.concat("cup.png"));
        threeButtons = new Texture(folderName.concat("threeButtons.png"));

        textureRegions = TextureRegion.split(threeButtons, threeButtons.getWidth()/3, threeButtons.getHeight());

    }

    /**
     * Called every frame from update. In the menu it only shrinks the ring back to rest size.
     * During a pulse it grows the ring by WIDTH / 60 per frame until it scores or reaches rest
     * size plus 30 steps, then shrinks it until it falls below WIDTH * 1.19 and stops there. With
     * WIDTH 1080 the step is 18, the rest size is 1015.2, the cap is 1555.2, and a pulse settles
     * just under 1285.2.
     */
    private void moveSpikes() {

        if (menuBehave) {
            if (spikesSize > Utils.WIDTH * 1.19f - (Utils.WIDTH/60) * 15) {
                spikesSize -= Utils.WIDTH/60;
            }
        }

        else if (spikesMove) {
            if(spikesSize < Utils.WIDTH * 1.19f + (Utils.WIDTH/60) * 15 && !spikesMoveBack) {
                spikesSize += Utils.WIDTH/60;
                // The first frame between the two score sizes scores, and spikesMoveBack stops
                // further growth, so each pulse scores once. The pulse that starts a run only
                // raises counterTemporary from -1 to 0, without a point or a sound.
                if (spikesSize <= Utils.SPIKES_SCORE_MAX_SIZE && spikesSize >= Utils.SPIKES_SCORE_MIN_SIZE) {
                    spikesMoveBack = true;
                    if (counterTemporary > -1) {
                        if (playSound) success.play();
                        counter++;
                        counterTemporary++;
                    }
                    else {
                        counterTemporary++;
                    }
                }
            }
            else if (spikesSize >= Utils.WIDTH * 1.19f) {

                // This branch also runs when a pulse reaches the cap without scoring, so the ring
                // returns below WIDTH * 1.19 in either case.
                spikesSize -= Utils.WIDTH/60;

            }
            else {
                // The pulse ends here; a new lap or the start button can set spikesMove again.
                spikesMove = false;
                spikesMoveBack = false;
            }
        }

    }

    /**
     * Moves one pair a single STEP_FOR_CHANGE_POSITION toward the radius its target state names.
     * Whenever the outer obstacle moves, the inner radius is derived again from it, and update is
     * called on both.
     */
    private void changePosition(Obstacle obstacle, Obstacle secondObstacle, short position) {
        switch (position) {
            case ZERO_POSITION:
                // At exactly the midpoint radius nothing moves. Otherwise the obstacle steps
                // toward the midpoint from whichever side it is on, stopping on it.
                if (obstacle.getDistanceRadius() == Utils.RADIUS_CONSTANT + Utils.CIRCLE_SIZE/2) {

                }
                else if (obstacle.getDistanceRadius() > Utils.RADIUS_CONSTANT + Utils.CIRCLE_SIZE/2) {
                    obstacle.setDistanceRadius(Math.max(obstacle.getDistanceRadius() - Utils.STEP_FOR_CHANGE_POSITION, Utils.RADIUS_CONSTANT + Utils.CIRCLE_SIZE/2));
                    secondObstacle.setDistanceRadius(obstacle.getDistanceRadius() - Utils.DIFF_FOR_SECOND);
                    secondObstacle.update();
                    obstacle.update();
                }
                else if (obstacle.getDistanceRadius() < Utils.RADIUS_CONSTANT + Utils.CIRCLE_SIZE/2) {
                    obstacle.setDistanceRadius(Math.min(obstacle.getDistanceRadius() + Utils.STEP_FOR_CHANGE_POSITION, Utils.RADIUS_CONSTANT + Utils.CIRCLE_SIZE/2));
                    secondObstacle.setDistanceRadius(obstacle.getDistanceRadius() - Utils.DIFF_FOR_SECOND);
                    secondObstacle.update();
                    obstacle.update();
                }
                break;
            case PLUS_POSITION:
                if (obstacle.getDistanceRadius() > Utils.RADIUS_CONSTANT) {
                    // This step has no clamp: the radius can pass RADIUS_CONSTANT by less than one
                    // step for a frame, and the next call snaps it back to RADIUS_CONSTANT.
                    obstacle.setDistanceRadius(obstacle.getDistanceRadius() - Utils.STEP_FOR_CHANGE_POSITION);
                    secondObstacle.setDistanceRadius(obstacle.getDistanceRadius() - Utils.DIFF_FOR_SECOND);
                    secondObstacle.update();
                    obstacle.update();
                }
                else {
                    obstacle.setDistanceRadius(Utils.RADIUS_CONSTANT);
                    secondObstacle.setDistanceRadius(obstacle.getDistanceRadius() - Utils.DIFF_FOR_SECOND);
                    secondObstacle.update();
                    obstacle.update();
                }
                break;
            case MINUS_POSITION:
                // Same as PLUS, mirrored outward: a single frame can pass RADIUS_CONSTANT +
                // CIRCLE_SIZE before the else branch snaps the radius to it.
                if (obstacle.getDistanceRadius() < Utils.RADIUS_CONSTANT + Utils.CIRCLE_SIZE) {
                    obstacle.setDistanceRadius(obstacle.getDistanceRadius() + Utils.STEP_FOR_CHANGE_POSITION);
                    secondObstacle.setDistanceRadius(obstacle.getDistanceRadius() - Utils.DIFF_FOR_SECOND);
                    secondObstacle.update();
                    obstacle.update();
                }
                else {
                    obstacle.setDistanceRadius(Utils.RADIUS_CONSTANT + Utils.CIRCLE_SIZE);
                    secondObstacle.setDistanceRadius(obstacle.getDistanceRadius() - Utils.DIFF_FOR_SECOND);
                    secondObstacle.update();
                    obstacle.update();
                }
                break;
        }
    }

    /**
     * Draws all twelve obstacles as filled circles in the current colour, adding OBSTACLE_RADIUS
     * to each corner position to get the centre. The projection and colour set here stay on
     * shapeRenderer, so render can draw the ball's circle afterwards without setting them again.
     */
    private void batchObstacles() {

        shapeRenderer.setProjectionMatrix(camera.combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        shapeRenderer.setColor(colorChanger.getRed(), colorChanger.getGreen(), colorChanger.getBlue(), 1);

        shapeRenderer.circle(obstacle0first.x + Utils.OBSTACLE_RADIUS, obstacle0first.y + Utils.OBSTACLE_RADIUS, Utils.OBSTACLE_RADIUS);
        shapeRenderer.circle(obstacle0second.x + Utils.OBSTACLE_RADIUS, obstacle0second.y + Utils.OBSTACLE_RADIUS, Utils.OBSTACLE_RADIUS);

        shapeRenderer.circle(obstacle60first.x + Utils.OBSTACLE_RADIUS, obstacle60first.y + Utils.OBSTACLE_RADIUS, Utils.OBSTACLE_RADIUS);
        shapeRenderer.circle(obstacle60second.x + Utils.OBSTACLE_RADIUS, obstacle60second.y + Utils.OBSTACLE_RADIUS, Utils.OBSTACLE_RADIUS);

        shapeRenderer.circle(obstacle120first.x + Utils.OBSTACLE_RADIUS, obstacle120first.y + Utils.OBSTACLE_RADIUS, Utils.OBSTACLE_RADIUS);
        shapeRenderer.circle(obstacle120second.x + Utils.OBSTACLE_RADIUS, obstacle120second.y + Utils.OBSTACLE_RADIUS, Utils.OBSTACLE_RADIUS);

        shapeRenderer.circle(obstacle180first.x + Utils.OBSTACLE_RADIUS, obstacle180first.y + Utils.OBSTACLE_RADIUS, Utils.OBSTACLE_RADIUS);
        shapeRenderer.circle(obstacle180second.x + Utils.OBSTACLE_RADIUS, obstacle180second.y + Utils.OBSTACLE_RADIUS, Utils.OBSTACLE_RADIUS);

        shapeRenderer.circle(obstacle240first.x + Utils.OBSTACLE_RADIUS, obstacle240first.y + Utils.OBSTACLE_RADIUS, Utils.OBSTACLE_RADIUS);
        shapeRenderer.circle(obstacle240second.x + Utils.OBSTACLE_RADIUS, obstacle240second.y + Utils.OBSTACLE_RADIUS, Utils.OBSTACLE_RADIUS);

        shapeRenderer.circle(obstacle300first.x + Utils.OBSTACLE_RADIUS, obstacle300first.y + Utils.OBSTACLE_RADIUS, Utils.OBSTACLE_RADIUS);
        shapeRenderer.circle(obstacle300second.x + Utils.OBSTACLE_RADIUS, obstacle300second.y + Utils.OBSTACLE_RADIUS, Utils.OBSTACLE_RADIUS);

        shapeRenderer.end();
    }

    /**
     * Pulses the tap-to-play image in the menu. It grows by 0.0009 of the width per frame until it
     * leaves the band from 0.2 to 0.3, then shrinks to 0.27 and grows again, about 33 frames each
     * way; starting from 0.275, the first growth takes about 28 frames. Outside the menu the size
     * is left as it is.
     */
    private void calcTapToPlayValues() {

        if (menuBehave) {

            if (tapSize <= Utils.WIDTH * 0.3f && tapSize >= Utils.WIDTH * 0.2f && !goTapBack) {
                tapSize += Utils.WIDTH * 0.0009f;
            }

            else if (goTapBack) {
                tapSize -= Utils.WIDTH * 0.0009f;

                if (tapSize <= Utils.WIDTH * 0.27f)
                    goTapBack = false;
            }
            else {
                goTapBack = true;
            }
        }
    }

    /**
     * Steps all six pairs toward their targets. render calls this every frame, and update calls it
     * again while playing and after a crash, so in those phases the pairs move two steps per
     * frame.
     */
    private void followGivenPositions() {

        changePosition(obstacle0first, obstacle0second, position_0);
        changePosition(obstacle60first, obstacle60second, position_60);
        changePosition(obstacle120first, obstacle120second, position_120);
        changePosition(obstacle180first, obstacle180second, position_180);
        changePosition(obstacle240first, obstacle240second, position_240);
        changePosition(obstacle300first, obstacle300second, position_300);

    }

    /**
     * Derives the ball's angle from the lap time, advances any jump, places the ball, and applies
     * a speed-up after three points. With R for RADIUS_CONSTANT and C for CIRCLE_SIZE, a jump from
     * the outer track takes the radius to R - C/2, then R - C, and on the third frame sets
     * isOnFloor false and clears jump. The ball then stays on the inner track until the next tap
     * brings it back the same way.
     */
    private void calcPlayerPosition() {

        angle = angleTime/angleStep;

        if (jump) {
            if (isOnFloor) {

                if (radius > Utils.RADIUS_CONSTANT - Utils.CIRCLE_SIZE) {
                    radius = radius - jumpStep;
                }
                else {
                    radius = Utils.RADIUS_CONSTANT - Utils.CIRCLE_SIZE;
                    isOnFloor = false;
                    jump = false;
                }

            }
            else {
                if (radius < Utils.RADIUS_CONSTANT) {
                    radius = radius + jumpStep;
                }
                else {
                    radius = Utils.RADIUS_CONSTANT;
                    isOnFloor = true;
                    jump = false;
                }
            }
        }

        if (angle < 360) {
            // Subtracting player.radius from the centre turns the point on the circle into the
            // corner of the ball's bounding square.
            player.setY(MathUtils.sinDeg(angle) * radius + (Utils.MIDDLE_HEIGHT - player.radius));
            player.setX(MathUtils.cosDeg(angle) * radius + (Utils.MIDDLE_WIDTH - player.radius));
        }
        else if (angle >= 360) {

            // Finishing a lap during a run starts the spike pulse that awards a point; in the
            // menu, laps score nothing.
            if (!menuBehave)
                spikesMove = true;

            // Restarts the lap at 0 degrees and calls this method once more to place the ball
            // there.
            angleTime = 0;
            angle = 0;

            calcPlayerPosition();

        }

        // Every third point the ball speeds up. While angleStep is above 0.00525 it drops by
        // 0.000375, for example from 0.0075 to 0.007125, which shortens a lap from 2.7 s to about
        // 2.57 s; after that it drops by the smaller fixed amount. The colour also changes at each
        // speed-up.
        if (counterTemporary == 3) {

            if (angleStep > 0.00525f) {
                angleStep -= 0.000375;
            }
            else {
                angleStep -= 4.166666501098216e-05;
            }

            colorChanger.changeColor();

            counterTemporary = 0;
        }

    }

    /**
     * Called when the ball comes within 5 degrees of the pair at the given angle. It raises the
     * pair half a lap ahead, at (angle + 180) mod 360, to PLUS or MINUS at random, since
     * MathUtils.random with two ints includes both ends. A pair that is already raised keeps its
     * state. For example, passing 60 raises 240.
     */
    private void showObstacle(short numberOfObstacle) {

        switch (numberOfObstacle) {
            case 0:
                if (whatIsPositionValue((short)180) == ZERO_POSITION )
                    givePositionToSpecificObstacle((short)180, (short)MathUtils.random(PLUS_POSITION, MINUS_POSITION));
                break;
            case 60:
                if (whatIsPositionValue((short)240) == ZERO_POSITION )
                    givePositionToSpecificObstacle((short)240, (short)MathUtils.random(PLUS_POSITION, MINUS_POSITION));
                break;
            case 120:
                if (whatIsPositionValue((short)300) == ZERO_POSITION )
                    givePositionToSpecificObstacle((short)300, (short)MathUtils.random(PLUS_POSITION, MINUS_POSITION));
                break;
            case 180:
                if (whatIsPositionValue((short)0) == ZERO_POSITION )
                    givePositionToSpecificObstacle((short)0, (short)MathUtils.random(PLUS_POSITION, MINUS_POSITION));
                break;
            case 240:
                if (whatIsPositionValue((short)60) == ZERO_POSITION )
                    givePositionToSpecificObstacle((short)60, (short)MathUtils.random(PLUS_POSITION, MINUS_POSITION));
                break;
            case 300:
                if (whatIsPositionValue((short)120) == ZERO_POSITION )
                    givePositionToSpecificObstacle((short)120, (short)MathUtils.random(PLUS_POSITION, MINUS_POSITION));
                break;
        }

    }

    private void obstaclesToZero() {

        // Visits 0, 60, 120, 180, 240 and 300, the six pair numbers.
        for (int i = 0; i <= 300; i += 60) {
            givePositionToSpecificObstacle((short)i, ZERO_POSITION);
        }

    }

    private void givePositionToSpecificObstacle(short numberOfObstacle, short whatPosition) {

        switch (numberOfObstacle) {
            case 0:
                position_0 = whatPosition;
                break;
            case 60:
                position_60 = whatPosition;
                break;
            case 120:
                position_120 = whatPosition;
                break;
            case 180:
                position_180 = whatPosition;
                break;
            case 240:
                position_240 = whatPosition;
                break;
            case 300:
                position_300 = whatPosition;
                break;
        }

    }

    private short whatIsPositionValue(short numberOfObstacle) {

        // Numbers outside the six angles fall through and report PLUS_POSITION.
        short value = PLUS_POSITION;

        switch (numberOfObstacle) {
            case 0:
                value = position_0;
                break;
            case 60:
                value = position_60;
                break;
            case 120:
                value = position_120;
                break;
            case 180:
                value = position_180;
                break;
            case 240:
                value = position_240;
                break;
            case 300:
                value = position_300;
                break;
        }

        return value;

    }

    /**
     * Advances one frame of state. During a run it moves the obstacles, checks collisions, reads
     * taps and moves the ball. In the menu it only moves the ball. After a crash it runs the timed
     * return to the menu.
     */
    private void update (float delta) {

        moveSpikes();

        if (!playerCrashed && !menuBehave) {

            if (!additionDec) {

                // Obstacle speed ramps per frame and is not scaled by delta, unlike the ball,
                // which follows elapsed time.
                additionToObstacleAngle += 0.00027f;

                if (additionToObstacleAngle > 0.27f) {
                    additionDec = true;
                }

            }
            else {

                additionToObstacleAngle -= 0.00027f;

                if (additionToObstacleAngle < 0.02f) {
                    additionDec = false;
                }

            }

            // The spike ring turns 0.17 degrees per frame during a run; render uses angleSpikes as
            // its rotation.
            angleSpikes -= 0.17f;

            for (Obstacle obstacle : obstacles) {

                if (!obstacle.overlaps(player)) {

                    // Wrapping sets the angle to 0 and does not keep the amount past 360.
                    if (obstacle.getAngle() >= 360) {
                        obstacle.setAngle(0);
                    }

                    // Within 5 degrees of the ball, the pair being passed is parked and the
                    // opposite one is raised. Pairs in the first and second entries share a
                    // number, so both can trigger this for the same pair.
                    if (obstacle.getAngle() <= angle + 5 && obstacle.getAngle() >= angle - 5) {
                        givePositionToSpecificObstacle(obstacle.getNumber(), ZERO_POSITION);
                        showObstacle(obstacle.getNumber());
                    }

                    obstacle.setAngle(obstacle.getAngle() + additionToObstacleAngle);
                } else {

                    // A collision ends the run: sound and vibration follow the saved switches, and
                    // playerCrashed stops the run branch from the next frame.
                    if (playSound) crash.play(0.1f);
                    if (vibrate) Gdx.input.vibrate(20);
                    playerCrashed = true;

                    if (counter > highScore) {
                        // A new best score is written and flushed at once, so it survives the app
                        // closing during the crash sequence.
                        preferences.remove("high-score");
                        preferences.putInteger("high-score", counter);
                        preferences.flush();
                        highScore = counter;
                    }

                    // Leaving the loop means obstacles after the hit one are not moved this frame.
                    break;
                }
            }

            // The tap is read here and not through the stage, because the stage buttons ignore
            // taps outside the menu.
            if (Gdx.input.justTouched()) {
                jump = true;
                if (playSound)  jumpSound.play(1.5f);
                if (vibrate) Gdx.input.vibrate(10);
            }

            followGivenPositions();

            // The ball's position comes from accumulated time, so its lap speed does not depend on
            // frame rate.
            angleTime = angleTime + delta;
            calcPlayerPosition();

        }
        else if (menuBehave) {

            // In the menu the ball keeps circling, with no obstacle rotation, collision checks or
            // jumps.
            angleTime = angleTime + delta;
            calcPlayerPosition();

        }

        // With menuBehave false and playerCrashed true, neither branch above runs, so the ball
        // stays where it hit. After 0.5 s all pairs head back to ZERO; after 1.1 s the spike ring
        // shrinks toward rest size; after 1.75 s an ad is requested and the screen returns to the
        // menu.
        if (playerCrashed) {

            timePassedPlayerCrashed += delta;

            if (timePassedPlayerCrashed > 0.5f) {
                obstaclesToZero();
                followGivenPositions();

                if (spikesSize > Utils.WIDTH * 1.19f - (Utils.WIDTH/60) * 15 && timePassedPlayerCrashed > 1.1f) {
                    spikesSize -= Utils.WIDTH/60;
                }

                if (timePassedPlayerCrashed > 1.75f) {
                    actionResolver.showOrLoadAd();
                    makeStartValues();
                }
            }
        }

    }

    /**
     * Resets the run to menu state. angleStep is restored before calcPlayerPosition, which
     * recomputes angle from angleTime 0 and puts the ball at 0 degrees on the outer track. Setting
     * counterTemporary to -1 means the next start pulse gives no point.
     */
    private void makeStartValues() {

        obstaclesToZero();

        isOnFloor = true;
        jump = false;
        radius = Utils.RADIUS_CONSTANT;

        counter = 0;
        counterTemporary = -1;
        playerCrashed = false;
        timePassedPlayerCrashed = 0;

        angleSpikes = 0;
        additionToObstacleAngle = 0;
        additionDec = false;
        spikesSize = Utils.WIDTH * 1.19f - (Utils.WIDTH/60) * 15;

        menuBehave = true;

        angle = angleStep * 300;
        angleTime = 0;
        angleStep = 0.0075f;
        additionToObstacleAngle = 0;
        calcPlayerPosition();

        System.gc();

    }

    /**
     * Within each frame the order is: ease the obstacles, advance the colour, clear to it, update
     * the state, then draw. The white square behind the ring is RADIUS_CONSTANT * 2 + CIRCLE_SIZE
     * wide and centred on the middle.
     */
    @Override
    public void render(float delta) {

        followGivenPositions();

        colorChanger.putInRender();

        Gdx.gl.glClearColor(colorChanger.getRed(), colorChanger.getGreen(), colorChanger.getBlue(), 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        update(delta);

        calcTapToPlayValues();

        batch.setProjectionMatrix(camera.combined);
        // Resets the tint each frame, since the crash branch leaves the batch tinted with the
        // current colour.
        batch.setColor(1, 1, 1, 1);
        batch.begin();
        batch.draw(white, Utils.MIDDLE_WIDTH - Utils.RADIUS_CONSTANT - Utils.CIRCLE_SIZE/2, Utils.MIDDLE_HEIGHT - Utils.RADIUS_CONSTANT - Utils.CIRCLE_SIZE/2, Utils.RADIUS_CONSTANT*2 + Utils.CIRCLE_SIZE, Utils.RADIUS_CONSTANT*2 + Utils.CIRCLE_SIZE);
        batch.end();

        if (menuBehave) {

            batchObstacles();

            batch.begin();

            batch.draw(cup, Utils.WIDTH/25, Utils.WIDTH/40, Utils.WIDTH/8, Utils.WIDTH/8);
            batch.draw(textureRegions[0][0] , Utils.WIDTH - Utils.WIDTH/8.5f - Utils.WIDTH/35, Utils.WIDTH/35, Utils.WIDTH/8.5f, Utils.WIDTH/8.5f);
            // A grey tint marks a setting that is switched off; the colour goes back to white
            // right after each icon.
            if (!vibrate)
                batch.setColor(189f/255f, 189f/255f, 189f/255f, 1);
            batch.draw(textureRegions[0][1] , Utils.WIDTH - Utils.WIDTH/8.5f*2 - Utils.WIDTH/35*2, Utils.WIDTH/35, Utils.WIDTH/8.5f, Utils.WIDTH/8.5f);
            batch.setColor(1, 1, 1, 1);
            if (!playSound)
                batch.setColor(189f/255f, 189f/255f, 189f/255f, 1);
            batch.draw(textureRegions[0][2] , Utils.WIDTH - Utils.WIDTH/8.5f*3 - Utils.WIDTH/35*3, Utils.WIDTH/35, Utils.WIDTH/8.5f, Utils.WIDTH/8.5f);
            batch.setColor(1, 1, 1, 1);
            // The best score is read from the field, which update refreshes on a new record, so
            // the menu shows it without reading preferences again.
            bitmapFont2.draw(batch, Integer.toString(highScore), Utils.WIDTH/5.5f, Utils.WIDTH/10 + Utils.WIDTH/40);

            batch.draw(spikes, Utils.MIDDLE_WIDTH - spikesSize/2, Utils.MIDDLE_HEIGHT - spikesSize/2, spikesSize/2, spikesSize/2, spikesSize, spikesSize, 1, 1, angleSpikes, 0, 0, spikes.getWidth(), spikes.getHeight(), false, false);

            batch.draw(goRound, (Utils.WIDTH*0.1f)/2, (Utils.HEIGHT + (Utils.MIDDLE_HEIGHT + Utils.RADIUS_CONSTANT))/2 - (Utils.WIDTH*0.9f)/8, Utils.WIDTH*0.9f, (Utils.WIDTH*0.9f)/4);
            batch.draw(tapToPlay, Utils.MIDDLE_WIDTH - tapSize/2, Utils.MIDDLE_HEIGHT - tapSize/2, tapSize, tapSize);

            batch.end();

            // The filled circle, in the colour left by batchObstacles, sits under the ball texture
            // drawn next.
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.circle(player.x + player.radius, player.y + player.radius, player.radius);
            shapeRenderer.end();

            batch.begin();
            batch.draw(circle, player.x, player.y, player.radius * 2, player.radius * 2);
            batch.end();

        }
        else {

            batchObstacles();

            batch.begin();

            batch.draw(spikes, Utils.MIDDLE_WIDTH - spikesSize/2, Utils.MIDDLE_HEIGHT - spikesSize/2, spikesSize/2, spikesSize/2, spikesSize, spikesSize, 1, 1, angleSpikes, 0, 0, spikes.getWidth(), spikes.getHeight(), false, false);

            // The score is centred across the full width by passing WIDTH as the target width and
            // 1, the libGDX centre alignment.
            bitmapFont.draw(batch, Integer.toString(counter), 0, Utils.MIDDLE_HEIGHT + Utils.WIDTH/12, Utils.WIDTH, 1, false);

            batch.end();

            // After a crash the ball itself is not drawn; the animation takes its place.
            if (!playerCrashed) {

                shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
                shapeRenderer.circle(player.x + player.radius, player.y + player.radius, player.radius);
                shapeRenderer.end();


                batch.begin();
                batch.draw(circle, player.x, player.y, player.radius * 2, player.radius * 2);
                batch.end();

            }
            else {

                batch.begin();

                batch.setColor(colorChanger.getRed(), colorChanger.getGreen(), colorChanger.getBlue(), 1);
                // Crash frames are drawn in a square four ball radii wide, offset by one radius so
                // it stays centred on the ball's centre.
                batch.draw(crashAnimation.getKeyFrame(timePassedPlayerCrashed, false), player.x - player.radius, player.y - player.radius, player.radius * 4, player.radius * 4);
                batch.end();

            }

        }

    }

    /**
     * Frees the textures, atlas, sounds, fonts, generator, renderers and stage created in load and
     * the constructor.
     */
    @Override
    public void dispose() {

        white.dispose();
        circle.dispose();
        tapToPlay.dispose();
        goRound.dispose();
        spikes.dispose();
        cup.dispose();
        threeButtons.dispose();

        crashAtlas.dispose();

        batch.dispose();
        shapeRenderer.dispose();

        jumpSound.dispose();
        success.dispose();
        crash.dispose();

        bitmapFont.dispose();
        bitmapFont2.dispose();
        generator.dispose();

        stage.dispose();

    }

    @Override
    public void show() {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

        // Returning to the app drops any run in progress and restarts from the menu.
        makeStartValues();

    }

    @Override
    public void hide() {
        // Hiding frees all resources, so rendering this instance after hide would use disposed
        // textures.
        dispose();
    }

}
