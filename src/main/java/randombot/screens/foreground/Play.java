/*
 * Runs the grid-matching game screen, plus a scripted tutorial that plays on the same board.
 * subShow builds a rows-by-cols grid of Monster cells from a map file, or from random colours, and
 * then a GestureDetector feeds the Controller. The Controller turns a touch into a rectangular
 * selection and resolves it on fling when the four corners share a colour, updating the score; it
 * also pans, zooms and flings the camera. The board draws through the moving camera, while the
 * score and pause menu draw through a fixed copy of the starting matrix. The back key pauses the
 * game by giving input to the screen itself for the pause buttons, and the back button's exit
 * tween hands input back. The inner Tutorial reuses all of this outer state and drives the
 * Controller from Hand tween callbacks until it gives control to the player.
 */
package randombot.screens.foreground;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import randombot.angrymonsters.AngryMonsters;
import randombot.common.AudioManager;
import randombot.common.BitmapFont;
import randombot.common.Frame;
import randombot.common.Hand;
import randombot.common.MapManager;
import randombot.common.Score;
import randombot.common.buttons.Button;
import randombot.common.buttons.DoubleButton;
import randombot.objects.Monster;
import randombot.screens.BaseScreen;

public class Play extends BaseScreen implements InputProcessor
{
    /**
     * Scripted demo on the live board. Each step name passed to hand.moveTo or hand.standby is
     * matched in onEvent, which starts the next step and simulates gestures through the shared
     * Controller. Screen sizes, monsters, the nine-patch and the pause widgets belong to the
     * enclosing Play, so Play's create and postLoading must have run before this screen is created
     * and shown.
     */
    public class Tutorial extends BaseScreen implements TweenCallback, InputProcessor
    {
        /**
         * While true, draw shows the explain frame; explainTutorialCallback clears it once that
         * frame's exit animation ends.
         */
        private boolean explain;
        private Frame explainframe;
        private Hand hand;
        /**
         * Cell highlights for the demo; draw tests GOOD, then BAD, then REUSE, so at most one set
         * is drawn per frame.
         */
        private boolean npBAD;
        private boolean npGOOD;
        private boolean npREUSE;
        /**
         * False while the demo runs; finalStep sets it and installs the gesture detector, which
         * lets render update the Controller and poll the back key.
         */
        private boolean playInputIsActive;
        private Frame textframe;
        /**
         * Previous hand position in world units, used by handPan to build pan deltas; both start
         * at 0, so the first delta after show is measured from the origin.
         */
        private float xAnt = 0.0f;
        private float yAnt = 0.0f;

        /**
         * Clears only the pause flag; unlike PauseCallback it leaves the current input processor
         * in place.
         */
        private final TweenCallback pauseTutorialCallback = new TweenCallback() {
            public void onEvent(int type, BaseTween<?> source) {
                pause = false;
            }
        };

        private final TweenCallback explainTutorialCallback = new TweenCallback() {
            public void onEvent(int type, BaseTween<?> source) {
                explain = false;
            }
        };

        public Tutorial(AngryMonsters game, SpriteBatch sb, BitmapFont font, TweenManager tm, AssetManager am) {
            super(game, sb, font, tm, am);
        }

        /**
         * The created guard makes repeat calls harmless. The hand starts at (screenw,
         * -halfscreenh) in the centred front-camera space, and the frames are laid out as
         * fractions of the screen size taken from Play.
         */
        public void create() {
            if (!created) {
                created = true;
                float wh = AngryMonsters.changeResolution(100.0f);
                this.hand = new Hand(this.sb, this.tm, screenw, -halfscreenh, wh, this);
                this.textframe = new Frame(this.sb, this.font, this.tm, -halfscreenw, halfscreenh * 0.6f, screenw, screenh * 0.1f, "Tutorial");
                this.explainframe = new Frame(this.sb, this.tm, -halfscreenw * 0.6f, -halfscreenh * 0.6f, screenw * 0.6f, screenh * 0.6f);
            }
        }

        public void draw() {
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    monsters[i][j].draw();
                }
            }
            if (drawingNP) {
                this.sb.setColor(npColor);
                ninePatch.draw(this.sb, ninePatchX, ninePatchY, ninePatchWidth, ninePatchHeight);
                this.sb.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            }
            this.sb.setProjectionMatrix(frontCamMatrix4);
            score.drawText();
            float wh;
            Monster m;
            // Each highlight is the nine-patch sized one cell plus a spacing margin on each side.
            // Subtracting halfscreenw and halfscreenh moves monster world positions into the
            // centred front-camera space. Example: a monster at x=41.5 with spacing 3 and
            // halfscreenw 240 gives a left edge of -201.5. Indices reach [4][4], so the tutorial
            // board needs at least five rows and five columns.
            if (this.npGOOD) {
                wh = cellSize + (2.0f * spacing);
                m = monsters[0][0];
                this.sb.setColor(Color.GREEN);
                ninePatch.draw(this.sb, (m.getX() - halfscreenw) - spacing, (m.getY() - spacing) - halfscreenh, wh, wh);
                m = monsters[4][0];
                ninePatch.draw(this.sb, (m.getX() - halfscreenw) - spacing, (m.getY() - spacing) - halfscreenh, wh, wh);
                m = monsters[0][3];
                ninePatch.draw(this.sb, (m.getX() - halfscreenw) - spacing, (m.getY() - spacing) - halfscreenh, wh, wh);
                m = monsters[4][3];
                ninePatch.draw(this.sb, (m.getX() - halfscreenw) - spacing, (m.getY() - spacing) - halfscreenh, wh, wh);
                this.sb.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            } else if (this.npBAD) {
                wh = cellSize + (2.0f * spacing);
                m = monsters[0][0];
                this.sb.setColor(Color.RED);
                ninePatch.draw(this.sb, (m.getX() - halfscreenw) - spacing, (m.getY() - spacing) - halfscreenh, wh, wh);
                m = monsters[4][0];
                ninePatch.draw(this.sb, (m.getX() - halfscreenw) - spacing, (m.getY() - spacing) - halfscreenh, wh, wh);
                m = monsters[0][4];
                ninePatch.draw(this.sb, (m.getX() - halfscreenw) - spacing, (m.getY() - spacing) - halfscreenh, wh, wh);
                m = monsters[4][4];
                ninePatch.draw(this.sb, (m.getX() - halfscreenw) - spacing, (m.getY() - spacing) - halfscreenh, wh, wh);
                this.sb.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            } else if (this.npREUSE) {
                wh = cellSize + (2.0f * spacing);
                m = monsters[1][1];
                this.sb.setColor(Color.GREEN);
                ninePatch.draw(this.sb, (m.getX() - halfscreenw) - spacing, (m.getY() - spacing) - halfscreenh, wh, wh);
                m = monsters[1][4];
                ninePatch.draw(this.sb, (m.getX() - halfscreenw) - spacing, (m.getY() - spacing) - halfscreenh, wh, wh);
                m = monsters[4][1];
                ninePatch.draw(this.sb, (m.getX() - halfscreenw) - spacing, (m.getY() - spacing) - halfscreenh, wh, wh);
                m = monsters[4][4];
                ninePatch.draw(this.sb, (m.getX() - halfscreenw) - spacing, (m.getY() - spacing) - halfscreenh, wh, wh);
                this.sb.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            }
            // Drawn after the highlights so that text, hand, explain frame and pause menu sit on
            // top of them, all in front-camera space.
            textframe.drawOnlyText();
            hand.draw();
            if (explain) {
                explainframe.draw();
            }
            if (pause) {
                pauseFrame.draw();
                resume.draw();
                back.draw();
                sound.draw();
                music.draw();
            }
            // Restores the camera's live combined matrix so the next board draw follows pan and
            // zoom.
            this.sb.setProjectionMatrix(combinedCamMatrix4);
        }

        /**
         * While a selection is open, fling resolves it and ignores the velocity; otherwise it
         * starts a tiny camera fling.
         */
        public void handFling() {
            controller.fling(1.0f, 1.0f, 0);
        }

        /**
         * Mirrors the hand's y about the screen middle and runs it through cam.project, giving a
         * point that controller.longPress unprojects back onto the cell under the hand, even when
         * zoomed.
         */
        public void handLongPress() {
            float x = hand.getX() + halfscreenw;
            float y = halfscreenh - hand.getY();
            Vector3 v3 = new Vector3(x, y, 0.0f);
            cam.project(v3);
            screenX = (int) v3.x;
            screenY = (int) v3.y;
            controller.longPress(v3.x, v3.y);
        }

        /**
         * Uses the same conversion as handLongPress and feeds the Controller the change since the
         * last call, so the demo selection stretches to wherever the hand has moved.
         */
        public void handPan() {
            float x = hand.getX() + halfscreenw;
            float y = halfscreenh - hand.getY();
            Vector3 v3 = new Vector3(x, y, 0.0f);
            cam.project(v3);
            screenX = (int) v3.x;
            screenY = (int) v3.y;
            controller.pan(v3.x, v3.y, xAnt - x, yAnt - y);
            this.xAnt = x;
            this.yAnt = y;
        }

        /**
         * The board and score exit through game.play.hide; only the tutorial's own frames are
         * handled here.
         */
        public void hide() {
            game.play.hide();
            textframe.startExitAnimation();
            explainframe.startExitAnimation();
        }

        /**
         * Toggles the pause menu: while paused, the back button's exit tween clears pause through
         * pauseTutorialCallback; otherwise pause is set at once and the widgets slide in after 0.3
         * s.
         */
        public boolean keyDown(int keycode) {
            if (keycode == Input.Keys.BACKSPACE || keycode == Input.Keys.BACK) {
                if (pause) {
                    music.startExitAnimation();
                    sound.startExitAnimation();
                    resume.startExitAnimation();
                    back.startExitAnimation(this.pauseTutorialCallback);
                    pauseFrame.startExitAnimation();
                } else {
                    pause = true;
                    music.startEntryAnimation(0.3f);
                    sound.startEntryAnimation(0.3f);
                    resume.startEntryAnimation(0.3f);
                    back.startEntryAnimation(0.3f);
                    pauseFrame.startEntryAnimation(0.3f);
                }
            }
            return false;
        }

        public void load() {
            am.load("data/textures/screens/foreground/tutorial/tutorial.atlas", TextureAtlas.class);
        }

        /**
         * Runs one tutorial step per finished hand tween, keyed by the step name stored as the
         * tween's user data; comparison ignores case.
         */
        public void onEvent(int type, BaseTween<?> source) {
            String name = (String) source.getUserData();
            Monster m;
            float x;
            float y;
            // Hides the explain frame, restarts the hand at (screenw, 30) and sends it to cell
            // [0][0]. The target is the monster's position shifted left by half a buttonSize and
            // down by a whole one, in centred coordinates.
            if (name.equalsIgnoreCase("stepZero")) {
                textframe.setText("");
                explainframe.startExitAnimation(this.explainTutorialCallback);
                m = monsters[0][0];
                x = (m.getX() - halfscreenw) - (buttonSize / 2.0f);
                y = (m.getY() - halfscreenh) - buttonSize;
                hand.resetPosition(screenw, 30);
                hand.moveTo(x, y, "stepOne");
            } else if (name.equalsIgnoreCase("stepOne")) {
                this.npGOOD = true;
                m = monsters[4][3];
                x = (m.getX() - halfscreenw) - (buttonSize / 2.0f);
                y = (m.getY() - halfscreenh) - buttonSize;
                hand.moveTo(x, y, "ok");
                hand.changeState(1);
                handLongPress();
                textframe.setText("same monsters");
            } else if (name.equalsIgnoreCase("ok")) {
                this.npGOOD = false;
                hand.changeState(3);
                hand.standby("stepTwo", 1.0f);
                handFling();
                monsters[1][1].setColor(1);
                monsters[4][1].setColor(1);
                textframe.setText("more points");
            } else if (name.equalsIgnoreCase("stepTwo")) {
                hand.changeState(0);
                this.npBAD = true;
                m = monsters[0][0];
                x = (m.getX() - halfscreenw) - (buttonSize / 2.0f);
                y = (m.getY() - halfscreenh) - buttonSize;
                hand.moveTo(x, y, "stepThree");
                textframe.setText("different monsters");
            } else if (name.equalsIgnoreCase("stepThree")) {
                m = monsters[4][4];
                x = (m.getX() - halfscreenw) - (buttonSize / 2.0f);
                y = (m.getY() - halfscreenh) - buttonSize;
                hand.changeState(1);
                hand.moveTo(x, y, "stepFour");
                handLongPress();
            } else if (name.equalsIgnoreCase("stepFour")) {
                this.npBAD = false;
                hand.changeState(0);
                handFling();
                m = monsters[2][2];
                x = (m.getX() - halfscreenw) - (buttonSize / 2.0f);
                y = (m.getY() - halfscreenh) - buttonSize;
                hand.moveTo(x, y, "stepFive");
                textframe.setText("wrong");
            } else if (name.equalsIgnoreCase("stepFive")) {
                hand.changeState(2);
                hand.standby("stepSix", 1.0f);
                startZoom();
                textframe.setText("zoom in");
            } else if (name.equalsIgnoreCase("stepSix")) {
                hand.changeState(1);
                hand.standby("stepSeven", 0.1f);
                textframe.setText("zoom out");
            } else if (name.equalsIgnoreCase("stepSeven")) {
                hand.changeState(0);
                hand.standby("stepNine", 0.1f);
            } else if (name.equalsIgnoreCase("stepNine")) {
                hand.changeState(1);
                hand.standby("stepTen", 0.1f);
            } else if (name.equalsIgnoreCase("stepTen")) {
                startZoom();
                hand.changeState(0);
                hand.standby("stepEleven", 1.0f);
            } else if (name.equalsIgnoreCase("stepEleven")) {
                m = monsters[1][1];
                x = (m.getX() - halfscreenw) - (buttonSize / 2.0f);
                y = (m.getY() - halfscreenh) - buttonSize;
                hand.moveTo(x, y, "stepTwelve");
                textframe.setText("reuse monsters");
                this.npREUSE = true;
            } else if (name.equalsIgnoreCase("stepTwelve")) {
                hand.changeState(1);
                handLongPress();
                m = monsters[4][4];
                x = (m.getX() - halfscreenw) - (buttonSize / 2.0f);
                y = (m.getY() - halfscreenh) - buttonSize;
                hand.moveTo(x, y, "stepThirteen");
            } else if (name.equalsIgnoreCase("stepThirteen")) {
                this.npREUSE = false;
                handFling();
                m = monsters[2][2];
                x = (m.getX() - halfscreenw) - (buttonSize / 2.0f);
                y = (m.getY() - halfscreenh) - buttonSize;
                hand.moveTo(x, y, "finalStep");
                hand.changeState(3);
                textframe.setText("ok");
            } else if (name.equalsIgnoreCase("finalStep")) {
                hand.changeState(0);
                hand.moveTo(halfscreenw, screenh, "End.");
                textframe.setText("your turn");
                this.playInputIsActive = true;
                Gdx.input.setInputProcessor(inputProcessor);
            } else {
                textframe.setText("");
            }
        }

        /**
         * The region order finger, fingertouch, zoom, ok is the order handed to the Hand; the
         * atlas must have finished loading through load first.
         */
        public void postLoading() {
            TextureAtlas atlas = am.get("data/textures/screens/foreground/tutorial/tutorial.atlas", TextureAtlas.class);
            TextureRegion[] tx = new TextureRegion[]{atlas.findRegion("finger"), atlas.findRegion("fingertouch"), atlas.findRegion("zoom"), atlas.findRegion("ok")};
            hand.setTextures(tx);
            explainframe.setTexture(atlas.findRegion("explain"));
            textframe.setTexture(atlas.findRegion("textframe"));
        }

        /**
         * The Controller's camera motion and the back-key poll only run once the player has
         * control; before that, the tutorial's own keyDown handles pausing.
         */
        public void render(float delta) {
            if (!pause && this.playInputIsActive) {
                controller.update(delta);
                if (Gdx.input.isKeyPressed(Input.Keys.BACKSPACE) || Gdx.input.isKeyPressed(Input.Keys.BACK)) {
                    pause = true;
                    Gdx.input.setInputProcessor(game.play);
                    music.startEntryAnimation(0.3f);
                    sound.startEntryAnimation(0.3f);
                    resume.startEntryAnimation(0.3f);
                    back.startEntryAnimation(0.3f);
                    pauseFrame.startEntryAnimation(0.3f);
                }
            }
            // During the demo, the open selection follows the hand every frame.
            if (!this.playInputIsActive && drawingNP) {
                handPan();
            }
        }

        /**
         * Input goes to the tutorial first so that the back key and the pause buttons work during
         * the demo. subShow rebuilds the board and resets shared state, the flags reset the
         * highlights, and stepZero fires after 5.25 s, giving the explain frame time on screen.
         */
        public void show() {
            Gdx.input.setInputProcessor(this);
            subShow();
            textframe.startEntryAnimation(1.0f);
            explainframe.startEntryAnimation(1.0f);
            this.npBAD = false;
            this.npGOOD = false;
            this.npREUSE = false;
            this.playInputIsActive = false;
            this.explain = true;
            this.textframe.setText("objective of the game");
            hand.resetPosition(screenw, -halfscreenh);
            hand.standby("stepZero", 5.25f);
        }

        /**
         * Toggles between the whole board at zoom 1 and zoom 0.5 about the screen centre over one
         * second; the three targets are the centre coordinates and zoom that subShow sets
         * directly.
         */
        public void startZoom() {
            if (cam.zoom < 1.0f) {
                Tween.to(cam, 0, 1.0f).target(halfscreenw, halfscreenh, 1.0f).ease(Quint.INOUT).start(this.tm);
            } else {
                Tween.to(cam, 0, 1.0f).target(halfscreenw, halfscreenh, 0.5f).ease(Quint.INOUT).start(this.tm);
            }
        }

        /**
         * Only the first pointer reaches the pause buttons, in centred y-up coordinates.
         */
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (pause && pointer == 0) {
                int dx = screenX - halfscreenw;
                int dy = halfscreenh - screenY;
                music.justTouched(dx, dy);
                sound.justTouched(dx, dy);
                resume.justTouched(dx, dy);
                back.justTouched(dx, dy);
            }
            return false;
        }

        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (pause && pointer == 0) {
                int dx = screenX - halfscreenw;
                int dy = halfscreenh - screenY;
                if (music.justReleased(dx, dy)) {
                    AngryMonsters.musicControl.changeMusicState();
                } else if (sound.justReleased(dx, dy)) {
                    AngryMonsters.musicControl.changeSoundState();
                } else if (resume.justReleased(dx, dy)) {
                    music.startExitAnimation();
                    sound.startExitAnimation();
                    resume.startExitAnimation();
                    back.startExitAnimation(this.pauseTutorialCallback);
                    pauseFrame.startExitAnimation();
                } else if (back.justReleased(dx, dy)) {
                    // Killing every tween stops the scripted hand chain before the screen leaves,
                    // so no later step fires on the loading screen.
                    this.tm.killAll();
                    music.startExitAnimation();
                    sound.startExitAnimation();
                    resume.startExitAnimation();
                    back.startExitAnimation(this.pauseTutorialCallback);
                    pauseFrame.startExitAnimation();
                    game.loading.setScreens(game.select, game.beach, game.select, game.beach, game.info, game.menu);
                    game.setBackgroundScreen(game.bgloading);
                    game.setScreen(game.loading);
                }
            }
            return false;
        }

        public void unload() {
            am.unload("data/textures/screens/foreground/tutorial/tutorial.atlas");
        }
    }

    /**
     * Gesture listener that shares Play's camera, board and selection fields. Touch-down at zoom
     * 1, or a long press, opens a selection; pan either scrolls the zoomed camera or stretches the
     * selection; fling resolves it or throws the camera; pinch-zoom and double-tap change
     * cam.zoom. update must be called each frame for fling motion and for the camera to follow the
     * finger.
     */
    protected class Controller implements GestureDetector.GestureListener
    {
        /**
         * Camera fling speed, scaled by zoom in fling and decayed in update; a bounce off an edge
         * flips its sign.
         */
        private float flingVelX;
        private float flingVelY;
        /**
         * Last finger position, x as reported and y flipped to grow upward; update steers the
         * camera toward it while a selection is open.
         */
        private float xPos;
        private float yPos;
        /**
         * cam.zoom when the current gesture began, so pinch zoom scales from that value rather
         * than compounding frame by frame.
         */
        private float initialScale = 1.0f;
        /**
         * True when a single-finger drag should scroll the camera. Opening a selection or pinching
         * clears it, and fling sets it again.
         */
        private boolean moveCameraOneFinger = true;
        private boolean flinging = false;
        /**
         * Refers to the camera's own position vector, so edits here move the camera; cam.update
         * must follow to rebuild its matrices.
         */
        private Vector3 cameraPosition = cam.position;

        /**
         * Tests Play's screenX and screenY in world units. The y test is reversed because
         * yStartTable is the top edge and world y grows upward; strict comparisons leave exact
         * edges outside the table.
         */
        private boolean isInTable() {
            return screenX > xStartTable && screenX < xEndTable && screenY < yStartTable && screenY > yEndTable;
        }

        /**
         * Keeps the visible area inside the 0..screenw by 0..screenh world. Example: screenw 480
         * at zoom 0.5 gives auxX 120, so x is held in 120..360; at zoom 1 the camera is pinned to
         * the centre.
         */
        private void limitCam() {
            float camZoom2 = cam.zoom / 2.0f;
            float auxX = screenw * camZoom2;
            float auxY = screenh * camZoom2;
            if (this.cameraPosition.x - auxX < 0.0f) {
                this.cameraPosition.x = auxX;
            } else if (this.cameraPosition.x + auxX > screenw) {
                this.cameraPosition.x = screenw - auxX;
            }
            if (this.cameraPosition.y - auxY < 0.0f) {
                this.cameraPosition.y = auxY;
            } else if (this.cameraPosition.y + auxY > screenh) {
                this.cameraPosition.y = screenh - auxY;
            }
        }

        /**
         * Clamps like limitCam and also reverses velocity on the axis that hit an edge, halving it
         * on x but keeping full speed on y.
         */
        private void limitCamAndBounce() {
            float camZoom2 = cam.zoom / 2.0f;
            float auxX = screenw * camZoom2;
            float auxY = screenh * camZoom2;
            if (this.cameraPosition.x - auxX < 0.0f) {
                this.cameraPosition.x = auxX;
                this.flingVelX *= -0.5f;
            } else if (this.cameraPosition.x + auxX > screenw) {
                this.cameraPosition.x = screenw - auxX;
                this.flingVelX *= -0.5f;
            }
            if (this.cameraPosition.y - auxY < 0.0f) {
                this.cameraPosition.y = auxY;
                this.flingVelY *= -1.0f;
            } else if (this.cameraPosition.y + auxY > screenh) {
                this.cameraPosition.y = screenh - auxY;
                this.flingVelY *= -1.0f;
            }
        }

        /**
         * Without a selection, starts a camera fling whose speed is halved and scaled by zoom.
         * With one, closes it, fades the tint back, and scores the rectangle between the first and
         * current cells if its corners match.
         */
        public boolean fling(float velocityX, float velocityY, int button) {
            this.moveCameraOneFinger = true;
            if (!drawingNP) {
                this.flinging = true;
                float aux = 0.5f * cam.zoom;
                this.flingVelX = velocityX * aux;
                this.flingVelY = velocityY * aux;
            } else {
                int minI;
                int maxI;
                int minJ;
                int maxJ;
                drawingNP = false;
                AudioManager mc = AngryMonsters.musicControl;
                Tween.to(npColor, 0, 0.5f).target(npOriginalColor.r, npOriginalColor.g, npOriginalColor.b, npOriginalColor.a).start(tm);
                // Normalises the two cells into inclusive index ranges whatever the drag
                // direction.
                if (firstI > actualI) {
                    minI = actualI;
                    maxI = firstI;
                } else {
                    minI = firstI;
                    maxI = actualI;
                }
                if (firstJ < actualJ) {
                    minJ = firstJ;
                    maxJ = actualJ;
                } else {
                    minJ = actualJ;
                    maxJ = firstJ;
                }
                // A selection within one row or column is at least 2 wide on one axis only, and is
                // dropped without score or sound.
                if (firstI != actualI && firstJ != actualJ) {
                    int colA = monsters[firstI][firstJ].getColor();
                    int colB = monsters[firstI][actualJ].getColor();
                    int colC = monsters[actualI][firstJ].getColor();
                    int colD = monsters[actualI][actualJ].getColor();
                    // The selection only counts when all four corners share a colour
                    if (colA == colB && colB == colC && colC == colD) {
                        int amountBefore = amount;
                        for (int i = minI; i <= maxI; i++) {
                            for (int j = minJ; j <= maxJ; j++) {
                                // changeColor returning true counts the cell as removed, and
                                // amount tracks the removable cells still left.
                                if (monsters[i][j].changeColor()) {
                                    amount--;
                                }
                            }
                        }
                        int removed = amountBefore - amount;
                        if (removed == 0) {
                            mc.playSound(mc.S_CORRECT);
                        } else {
                            mc.playSound(mc.S_ALERT);
                        }
                        // Example: a 3x3 rectangle that removes 4 cells adds 4*4*98 + 2 + 2 =
                        // 1572, so removals grow quadratically while the size terms add only a
                        // little.
                        scoreFinal += (removed * removed * 98) + (maxI - minI) + (maxJ - minJ);
                        score.raiseScoreTo(scoreFinal);
                        // The board is cleared; the star rating compares the total with a maximum
                        // derived from board size and colour count.
                        if (amount == 0) {
                            mc.playSound(mc.S_AMAZING);
                            int stars = 1;
                            int maxScore = (rows * cols);
                            // Example: 5x5 with COLORS 4 gives 25 * (25 * (100 - 6.4)) = 58500, so
                            // above 19500 earns 3 stars, above 14625 earns 2, and otherwise 1.
                            maxScore = (int) (maxScore * (maxScore * (100.0f - Monster.COLORS * Monster.COLORS * Monster.COLORS * 0.1f)));
                            if (scoreFinal > maxScore / 3) {
                                stars = 3;
                            } else if (scoreFinal > maxScore / 4) {
                                stars = 2;
                            }
                            game.result.updateInfo(scoreFinal, stars);
                            game.setScreen(game.result);
                        }
                    } else {
                        mc.playSound(mc.S_INCORRECT);
                    }
                }
            }
            Gdx.app.log("GestureDetectorTest", "fling " + velocityX + ", " + velocityY + ", button: " + button);
            return false;
        }

        /**
         * Turns a touch into world units; if it lands on the table it opens a one-cell selection
         * there. Rows count down from the top edge and columns right from the left edge. Example:
         * screenY 590 with yStartTable 598 and spacedCellSize 80 gives row 0.
         */
        public boolean longPress(float x, float y) {
            Gdx.app.log("GestureDetectorTest", "long press at " + x + ", " + y);
            Vector3 v3 = new Vector3(x, y, 0.0f);
            cam.unproject(v3);
            screenX = (int) v3.x;
            screenY = (int) v3.y;
            if (isInTable()) {
                this.moveCameraOneFinger = false;
                this.flinging = false;
                this.xPos = x;
                // Stored with y flipped to grow upward so update can compare it with the camera
                // position.
                this.yPos = screenh - y;
                actualI = (yStartTable - screenY) / spacedCellSize;
                firstI = actualI;
                actualJ = (screenX - xStartTable) / spacedCellSize;
                firstJ = actualJ;
                Monster m = monsters[actualI][actualJ];
                // The frame wraps the cell with a spacing-wide margin, so it is cellSize + 2 *
                // spacing on each side.
                ninePatchX = m.getX() - spacing;
                ninePatchY = m.getY() - spacing;
                float spacexy2 = spacing * 2.0f;
                ninePatchWidth = cellSize + spacexy2;
                ninePatchHeight = ninePatchWidth;
                drawingNP = true;
            }
            return false;
        }

        /**
         * When zoomed in with single-finger scrolling, drags the camera; otherwise, while
         * selecting, updates the rectangle and its tint only when the finger enters a different
         * cell.
         */
        public boolean pan(float x, float y, float deltaX, float deltaY) {
            if (cam.zoom < 1.0f && this.moveCameraOneFinger) {
                float zoom = cam.zoom;
                // Scaled by zoom so content tracks the finger at any zoom; x is subtracted and y
                // added because screen y grows downward.
                this.cameraPosition.x -= deltaX * zoom;
                this.cameraPosition.y += zoom * deltaY;
                limitCam();
                cam.update();
            } else if (drawingNP) {
                this.xPos = x;
                this.yPos = screenh - y;
                Vector3 v3 = new Vector3(x, y, 0.0f);
                cam.unproject(v3);
                screenX = (int) v3.x;
                screenY = (int) v3.y;
                if (isInTable()) {
                    int auxI = (yStartTable - screenY) / spacedCellSize;
                    int auxJ = (screenX - xStartTable) / spacedCellSize;
                    if (auxI != actualI || auxJ != actualJ) {
                        actualI = auxI;
                        actualJ = auxJ;
                        // The frame starts at the left column and at the bottom row, and the
                        // bottom row is the larger row index because rows count downward.
                        if (firstJ < actualJ) {
                            ninePatchX = monsters[firstI][firstJ].getX() - spacing;
                        } else {
                            ninePatchX = monsters[actualI][actualJ].getX() - spacing;
                        }
                        if (firstI > actualI) {
                            ninePatchY = monsters[firstI][firstJ].getY() - spacing;
                        } else {
                            ninePatchY = monsters[actualI][actualJ].getY() - spacing;
                        }
                        int difX = Math.abs(firstJ - actualJ);
                        int difY = Math.abs(firstI - actualI);
                        float spacexy2 = spacing * 2.0f;
                        // Example: spanning 3 columns with cellSize 77 and spacing 3 gives 77*3 +
                        // 3*2 + 6 = 243.
                        ninePatchWidth = (((cellSize * (difX + 1)) + (spacing * difX)) + spacexy2);
                        ninePatchHeight = (((cellSize * (difY + 1)) + (spacing * difY)) + spacexy2);
                        // A single row or column cannot score, so the tint fades back to the
                        // original white; the tween only starts when the colour differs, which
                        // avoids restarting it every cell.
                        if (firstI == actualI || firstJ == actualJ) {
                            if (npOriginalColor.r != npColor.r || npOriginalColor.g != npColor.g || npOriginalColor.b != npColor.b) {
                                Tween.to(npColor, 0, 0.5f).target(npOriginalColor.r, npOriginalColor.g, npOriginalColor.b, npOriginalColor.a).start(tm);
                            }
                        } else {
                            int colA = monsters[firstI][firstJ].getColor();
                            int colB = monsters[firstI][actualJ].getColor();
                            int colC = monsters[actualI][firstJ].getColor();
                            int colD = monsters[actualI][actualJ].getColor();
                            // Matching corners tint the frame with that colour from getColor,
                            // showing the player that a fling would score.
                            if (colA == colB && colB == colC && colC == colD) {
                                Color c = getColor(colA);
                                if (c.r != npColor.r || c.b != npColor.b || c.g != npColor.g) {
                                    Tween.to(npColor, 0, 0.5f).target(c.r, c.g, c.b, c.a).start(tm);
                                }
                            } else if (npOriginalColor.r != npColor.r || npOriginalColor.g != npColor.g || npOriginalColor.b != npColor.b) {
                                Tween.to(npColor, 0, 0.5f).target(npOriginalColor.r, npOriginalColor.g, npOriginalColor.b, npOriginalColor.a).start(tm);
                            }
                        }
                    }
                }
            }
            return false;
        }

        public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
            return false;
        }

        public boolean panStop(float x, float y, int pointer, int button) {
            return false;
        }

        /**
         * Any tap cancels an open selection and fades its tint back.
         */
        public boolean tap(float x, float y, int count, int button) {
            Gdx.app.log("GestureDetectorTest", "tap at " + x + ", " + y + ", count: " + count);
            if (drawingNP) {
                drawingNP = false;
                Tween.to(npColor, 0, 0.5f).target(npOriginalColor.r, npOriginalColor.g, npOriginalColor.b, npOriginalColor.a).start(tm);
            }
            // An even tap count is a double tap. It zooms out to the centred view when zoomed in;
            // otherwise it zooms to 0.5 centred on the tapped point, with y flipped into world
            // space.
            if (count % 2 == 0) {
                if (cam.zoom < 1.0f) {
                    Tween.to(cam, 0, 0.5f).target(halfscreenw, halfscreenh, 1.0f).ease(Quint.INOUT).start(tm);
                } else {
                    Tween.to(cam, 0, 0.5f).target(x, screenh - y, 0.5f).ease(Quint.INOUT).start(tm);
                }
            }
            return false;
        }

        /**
         * A second pointer, or any touch while zoomed, records the zoom at gesture start and stops
         * a fling. The first finger at zoom 1 opens a selection at once instead of waiting for the
         * long-press delay.
         */
        public boolean touchDown(float x, float y, int pointer, int button) {
            if (pointer != 0 || cam.zoom != 1.0f) {
                this.initialScale = cam.zoom;
                this.flinging = false;
            } else {
                longPress(x, y);
            }
            Gdx.app.log("GestureDetectorTest", "touchDown");
            return false;
        }

        /**
         * Velocity shrinks by 5% per call whatever delta is, so after 60 calls about 0.046 of it
         * is left. The fling ends once both axes drop below 0.01.
         */
        public void update(float delta) {
            if (this.flinging) {
                this.flingVelX *= 0.95f;
                this.flingVelY *= 0.95f;
                this.cameraPosition.add((-this.flingVelX) * delta, this.flingVelY * delta, 0.0f);
                if (Math.abs(this.flingVelX) < 0.01f) {
                    this.flingVelX = 0.0f;
                    if (this.flingVelY == 0.0f) {
                        this.flinging = false;
                    }
                }
                if (Math.abs(this.flingVelY) < 0.01f) {
                    this.flingVelY = 0.0f;
                    if (this.flingVelX == 0.0f) {
                        this.flinging = false;
                    }
                }
                limitCamAndBounce();
                cam.update();
            } else if (drawingNP && !this.moveCameraOneFinger) {
                // Follow the finger when it gets more than a cell away from the camera centre
                float difX = this.xPos - this.cameraPosition.x;
                float difY = this.yPos - this.cameraPosition.y;
                if (difX < (-cellSize) || difX > cellSize) {
                    // Moves a fraction of the gap each frame, proportional to delta, so the camera
                    // eases toward the finger instead of jumping.
                    this.cameraPosition.x += difX * delta;
                }
                if (difY < (-cellSize) || difY > cellSize) {
                    this.cameraPosition.y += difY * delta;
                }
                limitCam();
                cam.update();
            }
        }

        /**
         * Spreading the fingers lowers zoom, which zooms in. Example: initialScale 1 with distance
         * going from 100 to 200 gives 0.5, the lower clamp; the result is kept within 0.5..1.
         */
        public boolean zoom(float originalDistance, float currentDistance) {
            cam.zoom = this.initialScale * (originalDistance / currentDistance);
            if (this.moveCameraOneFinger) {
                this.moveCameraOneFinger = false;
            }
            if (cam.zoom < 0.5f) {
                cam.zoom = 0.5f;
            } else if (cam.zoom > 1.0f) {
                cam.zoom = 1.0f;
            }
            limitCam();
            cam.update();
            return false;
        }
    }

    /**
     * Shared instance given to back's exit animation, so the pause ends only after the menu has
     * slid out.
     */
    private final TweenCallback pauseCallback;
    /**
     * Count of cells not yet removed; reaching 0 ends the level in fling.
     */
    private int amount;
    /**
     * Row and column of the cell under the finger during a selection; firstI and firstJ hold the
     * cell where it started.
     */
    private int actualI;
    private int actualJ;
    private Button back;
    private float buttonSize;
    private float cellSize;
    private int cols;
    private OrthographicCamera cam;
    /**
     * Same Matrix4 object as cam.combined, so it always reflects the camera after cam.update.
     */
    private Matrix4 combinedCamMatrix4;
    private Controller controller;
    /**
     * True while a selection rectangle is open and drawn.
     */
    private boolean drawingNP;
    private TextureRegion[] facesTextures;
    private int firstI;
    private int firstJ;
    /**
     * Copy of the camera matrix taken in create, before any move or zoom, centred on the origin;
     * HUD items use centred coordinates through it.
     */
    private Matrix4 frontCamMatrix4;
    private int halfscreenh;
    private int halfscreenw;
    private GestureDetector inputProcessor;
    private Monster[][] monsters;
    private DoubleButton music;
    /**
     * Current tint of the selection frame, tweened toward a corner colour or back to
     * npOriginalColor, which is white at 0.75 alpha.
     */
    private Color npColor;
    private Color npOriginalColor;
    private float ninePatchBorder;
    private NinePatch ninePatch;
    private float ninePatchHeight;
    private float ninePatchWidth;
    private float ninePatchX;
    private float ninePatchY;
    private MapManager mm;
    private boolean pause;
    private Frame pauseFrame;
    private Button resume;
    private int rows;
    private Score score;
    /**
     * Running total for the level; score animates its display toward it.
     */
    private int scoreFinal;
    /**
     * Last touch point in world units, written by longPress, pan and the tutorial helpers and read
     * by isInTable.
     */
    private int screenX;
    private int screenY;
    private int screenh;
    private int screenw;
    private int spacedCellSize;
    private float spacing;
    private DoubleButton sound;
    private TextureRegion[] monstersTextures;
    /**
     * Table bounds in world units, computed in subShow; yStartTable is the top edge and yEndTable
     * the bottom.
     */
    private int xEndTable;
    private int xStartTable;
    private int yEndTable;
    private int yStartTable;

    /* Closes the pause menu and hands input back to the gesture detector. */
    class PauseCallback implements TweenCallback {
        public void onEvent(int type, BaseTween<?> source) {
            pause = false;
            Gdx.input.setInputProcessor(inputProcessor);
        }
    }

    /**
     * Maps colour indices 0..3 to blue, green, orange and red; any other value, including
     * negatives, gives yellow.
     */
    private Color getColor(int color) {
        if (color == 0) {
            return Color.BLUE;
        }
        if (color == 1) {
            return Color.GREEN;
        }
        if (color == 2) {
            return Color.ORANGE;
        }
        if (color == 3) {
            return Color.RED;
        }
        return Color.YELLOW;
    }

    public Play(AngryMonsters game, SpriteBatch sb, BitmapFont font, TweenManager tm, AssetManager am, MapManager mm) {
        super(game, sb, font, tm, am);
        this.pauseCallback = new PauseCallback();
        this.mm = mm;
    }

    /**
     * Keyboard zoom (A out, Q in) changes by 0.02 per frame within 0.5..1, and the arrow keys move
     * the camera 3 world units per frame.
     */
    private void handleInput() {
        if (Gdx.input.isKeyPressed(Input.Keys.A)) {
            cam.zoom += 0.02;
            if (cam.zoom > 1.0f) {
                cam.zoom = 1.0f;
            }
            cam.update();
        }
        if (Gdx.input.isKeyPressed(Input.Keys.Q)) {
            cam.zoom -= 0.02;
            if (cam.zoom < 0.5f) {
                cam.zoom = 0.5f;
            }
            cam.update();
        }
        if (Gdx.input.isKeyPressed(Input.Keys.LEFT) && cam.position.x > halfscreenw) {
            cam.translate(-3.0f, 0.0f, 0.0f);
            cam.update();
        }
        if (Gdx.input.isKeyPressed(Input.Keys.RIGHT) && cam.position.x < halfscreenw) {
            cam.translate(3.0f, 0.0f, 0.0f);
            cam.update();
        }
        if (Gdx.input.isKeyPressed(Input.Keys.DOWN) && cam.position.y > halfscreenh) {
            cam.translate(0.0f, -3.0f, 0.0f);
            cam.update();
        }
        if (Gdx.input.isKeyPressed(Input.Keys.UP) && cam.position.y < halfscreenh) {
            cam.translate(0.0f, 3.0f, 0.0f);
            cam.update();
        }
    }

    /**
     * Resets the level: reads the rows, columns and colour count from the MapManager, resets score
     * and camera, and lays out the grid. It then derives the table bounds used by hit testing. It
     * needs create and postLoading to have run first for the camera, detector, score and textures.
     */
    private void subShow() {
        AudioManager mc = AngryMonsters.musicControl;
        mc.playMusic(mc.M_ISLAND_VACATION);
        // Monster.COLORS is static, so this level's colour count applies to every Monster.
        Monster.COLORS = mm.colors();
        this.rows = mm.monstersRows();
        this.cols = mm.monstersCols();
        this.scoreFinal = 0;
        score.setScore(0);
        cam.position.x = halfscreenw;
        cam.position.y = halfscreenh;
        cam.zoom = 1.0f;
        cam.update();
        this.pause = false;
        this.monsters = new Monster[this.rows][this.cols];
        // Integer division before conversion. Example: screenw 480 and 5 columns give cellOffset
        // 80, cellSize 77 and spacing 3.
        float cellOffset = this.screenw / (this.cols + 1);
        this.cellSize = cellOffset - 3.0f;
        // Replaces the detector's tap square with one cell, so a finger that drifts less than that
        // still counts as a tap.
        this.inputProcessor.setTapSquareSize((int) this.cellSize);
        float halfwh = this.cellSize / 2.0f;
        // Centres the rows vertically. Example: screenh 800, 5 rows, offset 80 gives 800 - (400 -
        // 160) = 560 for the top row's centre line.
        float startY = this.screenh - (this.halfscreenh - (((this.rows - 1) * cellOffset) / 2.0f));
        this.spacing = cellOffset - this.cellSize;
        // MathUtils.random(4) is inclusive, giving five entry styles, 0 to 4; all cells in this
        // level share one style.
        int entryStyle = MathUtils.random(4);
        int i;
        int j;
        try {
            FileHandle file = this.mm.mapToLoad();
            String fileString = file.readString();
            // One colour digit per cell, each followed by a separator character
            int cont = 0;
            for (i = 0; i < this.rows; i++) {
                for (j = 0; j < this.cols; j++) {
                    float cellX = ((j + 1) * cellOffset) - halfwh;
                    Monster monster = new Monster(this.sb, this.font, this.tm, cellX, this.screenh, cellX, (startY - (i * cellOffset)) - halfwh, this.cellSize, Integer.parseInt(String.valueOf(fileString.charAt(cont))));
                    this.monsters[i][j] = monster;
                    monster.setTexture(this.monstersTextures, this.facesTextures);
                    if (entryStyle == 0) {
                        monster.startEntryAnimation(MathUtils.random(this.rows + this.cols) * 0.1f, Math.abs(MathUtils.random(this.rows + this.cols) * 0.1f) + ((i * j) * 0.005f), TweenEquations.easeOutElastic);
                    } else if (entryStyle == 1) {
                        monster.startEntryAnimation(((i + j) + 1) * 0.45f, ((this.rows + i) + (this.cols + j)) * 0.1f, TweenEquations.easeOutElastic);
                    } else if (entryStyle == 2) {
                        monster.startEntryAnimation(1.0f, ((this.rows * 0.25f) - (i * 0.25f)) - ((this.cols * j) * 0.003f), TweenEquations.easeOutBounce);
                    } else if (entryStyle == 3) {
                        monster.startEntryAnimation(1.0f, (((this.rows - i) * 0.3f) * (j * 0.01f)) + 0.1f, TweenEquations.easeOutBounce);
                    } else {
                        monster.startEntryAnimation(1.0f + (i * 0.2f) + (j * 0.05f), ((this.rows * 0.003f) + (i * 0.25f)) + (j * 0.03f), TweenEquations.easeOutBounce);
                    }
                    cont += 2;
                }
            }
        } catch (Exception e) {
            // No readable map: fill the board with random colours
            for (i = 0; i < this.rows; i++) {
                for (j = 0; j < this.cols; j++) {
                    float cellX = ((j + 1) * cellOffset) - halfwh;
                    Monster monster = new Monster(this.sb, this.font, this.tm, cellX, this.screenh, cellX, (startY - (i * cellOffset)) - halfwh, this.cellSize, MathUtils.random(this.mm.colors()));
                    this.monsters[i][j] = monster;
                    monster.setTexture(this.monstersTextures, this.facesTextures);
                    if (entryStyle == 0) {
                        monster.startEntryAnimation(MathUtils.random(this.rows + this.cols) * 0.1f, Math.abs(MathUtils.random(this.rows + this.cols) * 0.1f) + ((i * j) * 0.005f), TweenEquations.easeOutElastic);
                    } else if (entryStyle == 1) {
                        monster.startEntryAnimation(((i + j) + 1) * 0.45f, ((this.rows + i) + (this.cols + j)) * 0.1f, TweenEquations.easeOutElastic);
                    } else if (entryStyle == 2) {
                        monster.startEntryAnimation(1.0f, ((this.rows * 0.25f) - (i * 0.25f)) - ((this.cols * j) * 0.003f), TweenEquations.easeOutBounce);
                    } else if (entryStyle == 3) {
                        monster.startEntryAnimation(1.0f, (((this.rows - i) * 0.3f) * (j * 0.01f)) + 0.1f, TweenEquations.easeOutBounce);
                    } else {
                        monster.startEntryAnimation(1.0f + (i * 0.2f) + (j * 0.05f), ((this.rows * 0.003f) + (i * 0.25f)) + (j * 0.03f), TweenEquations.easeOutBounce);
                    }
                }
            }
        }
        this.amount = this.cols * this.rows;
        this.firstI = 0;
        this.firstJ = 0;
        this.actualJ = 0;
        this.actualI = 0;
        // Bounds follow the laid-out cells: left edge of column 0, right edge of the last column,
        // top of row 0 and bottom of the last row. Example: 5x5 on 480x800 gives x 41..437 and y
        // 201..598.
        this.xStartTable = (int) this.monsters[this.rows - 1][0].getX();
        this.yStartTable = (int) (halfwh + startY);
        this.xEndTable = (int) (this.monsters[0][this.cols - 1].getX() + this.cellSize);
        this.yEndTable = (int) ((this.screenh - startY) - halfwh);
        // Truncated to whole units so row and column can be found by integer division of world
        // offsets.
        this.spacedCellSize = (int) (this.cellSize + this.spacing);
        this.drawingNP = false;
        this.score.startEntryAnimation(1.0f);
    }

    /**
     * Runs once. It reads the screen size, builds the camera and the Controller in that order
     * because the Controller captures cam.position, then the detector, HUD and pause widgets.
     */
    public void create() {
        if (!this.created) {
            this.screenw = Gdx.graphics.getWidth();
            this.screenh = Gdx.graphics.getHeight();
            this.halfscreenw = this.screenw / 2;
            this.halfscreenh = this.screenh / 2;
            this.created = true;
            this.cam = new OrthographicCamera(this.screenw, this.screenh);
            this.controller = new Controller();
            // GestureDetector arguments: half tap square 25 px, 0.25 s between taps, 0.15 s
            // long-press delay, and 100 s maximum fling delay.
            this.inputProcessor = new GestureDetector(25.0f, 0.25f, 0.15f, 100.0f, this.controller);
            this.score = new Score(this.sb, this.font, this.tm, -this.halfscreenw * 0.8f, this.halfscreenh * 0.8f, this.screenw * 0.8f, this.screenh * 0.1f, 0);
            // OrthographicCamera's constructor already updated the matrix with the camera at the
            // origin, so this copy keeps the origin at the screen centre.
            this.frontCamMatrix4 = new Matrix4(this.cam.combined);
            this.combinedCamMatrix4 = this.cam.combined;
            this.ninePatchHeight = 0.0f;
            this.ninePatchWidth = 0.0f;
            this.ninePatchY = 0.0f;
            this.ninePatchX = 0.0f;
            this.ninePatchBorder = AngryMonsters.changeResolution(4.0f);
            this.npOriginalColor = new Color(1.0f, 1.0f, 1.0f, 0.75f);
            this.npColor = new Color(this.npOriginalColor);
            this.buttonSize = AngryMonsters.changeResolution(50.0f);
            // Pause menu as a 2x2 grid of buttonSize squares inside a 3x4 frame. Music and back
            // slide in from the left edge, sound and resume from the right; music and sound come
            // from the top, back and resume from the bottom.
            float pauseX = (-this.buttonSize) * 1.5f;
            float pauseY = (-this.buttonSize) * 2.0f;
            float pauseWidth = this.buttonSize * 3.0f;
            float pauseHeight = this.buttonSize * 4.0f;
            float xMusicAndBack = -this.buttonSize;
            float xStartEntryMusicAndBack = (-this.halfscreenw) - this.buttonSize;
            float xStartEntrySoundAndResume = this.halfscreenw;
            float yStartEntryMusicAndSound = this.halfscreenh;
            float yStartEntryBackAndResume = (-this.halfscreenh) - this.buttonSize;
            float xSoundAndResume = 0.0f;
            float yMusicAndSound = 0.0f;
            float yBackAndResume = -this.buttonSize;
            this.music = new DoubleButton(this.sb, this.tm, xStartEntryMusicAndBack, yStartEntryMusicAndSound, xMusicAndBack, yMusicAndSound, this.buttonSize, this.buttonSize, 0.75f);
            this.sound = new DoubleButton(this.sb, this.tm, xStartEntrySoundAndResume, yStartEntryMusicAndSound, xSoundAndResume, yMusicAndSound, this.buttonSize, this.buttonSize, 0.75f);
            this.back = new Button(this.sb, this.tm, xStartEntryMusicAndBack, yStartEntryBackAndResume, xMusicAndBack, yBackAndResume, this.buttonSize, this.buttonSize, 0.75f);
            this.resume = new Button(this.sb, this.tm, xStartEntrySoundAndResume, yStartEntryBackAndResume, xSoundAndResume, yBackAndResume, this.buttonSize, this.buttonSize, 0.75f);
            this.pauseFrame = new Frame(this.sb, this.tm, pauseX, pauseY, pauseWidth, pauseHeight);
        }
    }

    /**
     * Draws the board and selection with whichever matrix is current, then switches to the fixed
     * front matrix for the menu and score, and finally restores the live camera matrix.
     */
    public void draw() {
        for (int i = 0; i < this.rows; i++) {
            for (int j = 0; j < this.cols; j++) {
                this.monsters[i][j].draw();
            }
        }
        if (this.drawingNP) {
            this.sb.setColor(this.npColor);
            this.ninePatch.draw(this.sb, this.ninePatchX, this.ninePatchY, this.ninePatchWidth, this.ninePatchHeight);
            this.sb.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        this.sb.setProjectionMatrix(this.frontCamMatrix4);
        if (this.pause) {
            this.pauseFrame.draw();
            this.resume.draw();
            this.back.draw();
            this.sound.draw();
            this.music.draw();
        }
        this.score.drawText();
        this.sb.setProjectionMatrix(this.combinedCamMatrix4);
    }

    /**
     * Eases a zoomed camera back to the whole-board view over 0.25 s while the cells and score run
     * their exit animations.
     */
    public void hide() {
        if (this.cam.zoom < 1.0f) {
            Tween.to(this.cam, 0, 0.25f).target(this.halfscreenw, this.halfscreenh, 1.0f).start(this.tm);
        }
        for (int i = 0; i < this.rows; i++) {
            for (int j = 0; j < this.cols; j++) {
                this.monsters[i][j].startExitAnimation();
            }
        }
        this.score.startExitAnimation();
    }

    /**
     * Only reached while Play is the input processor, which render sets when pausing. The back key
     * closes the menu, and pause clears when back's exit tween ends.
     */
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACKSPACE || keycode == Input.Keys.BACK) {
            this.music.startExitAnimation();
            this.sound.startExitAnimation();
            this.resume.startExitAnimation();
            this.back.startExitAnimation(this.pauseCallback);
            this.pauseFrame.startExitAnimation();
        }
        return false;
    }

    /**
     * Queues sounds, music and the atlas; postLoading reads them only after the asset manager has
     * finished.
     */
    public void load() {
        AudioManager mc = AngryMonsters.musicControl;
        mc.load(mc.M_ISLAND_VACATION, mc.S_ALERT, mc.S_AMAZING, mc.S_CORRECT, mc.S_INCORRECT);
        this.am.load("data/textures/screens/foreground/play/play.atlas", TextureAtlas.class);
    }

    public void pause() {
    }

    public void postLoading() {
        AudioManager mc = AngryMonsters.musicControl;
        mc.postLoading(mc.M_ISLAND_VACATION, mc.S_ALERT, mc.S_AMAZING, mc.S_CORRECT, mc.S_INCORRECT);
        TextureAtlas atlas = this.am.get("data/textures/screens/foreground/play/play.atlas", TextureAtlas.class);
        // Region order blue, green, orange, red, yellow matches the indices in getColor.
        this.monstersTextures = new TextureRegion[]{atlas.findRegion("blue"), atlas.findRegion("green"), atlas.findRegion("orange"), atlas.findRegion("red"), atlas.findRegion("yellow")};
        this.facesTextures = new TextureRegion[]{atlas.findRegion("blueFace"), atlas.findRegion("greenFace"), atlas.findRegion("orangeFace"), atlas.findRegion("redFace"), atlas.findRegion("yellowFace")};
        this.music.setTexturesDoubleButton(atlas.findRegion("musicon"), atlas.findRegion("musicoff"), AngryMonsters.musicControl.isMusicActivated());
        this.sound.setTexturesDoubleButton(atlas.findRegion("soundon"), atlas.findRegion("soundoff"), AngryMonsters.musicControl.isSoundActivated());
        this.resume.setTextureButton(atlas.findRegion("next"));
        this.back.setTextureButton(atlas.findRegion("repeat"));
        this.pauseFrame.setTexture(atlas.findRegion("pause"));
        this.score.setTexture(atlas.findRegion("score"));
        // The 39 px borders of the source region are drawn at the resolution-scaled
        // ninePatchBorder, keeping the frame thin at any cell size.
        this.ninePatch = new NinePatch(atlas.findRegion("np"), 39, 39, 39, 39);
        this.ninePatch.setBottomHeight(this.ninePatchBorder);
        this.ninePatch.setLeftWidth(this.ninePatchBorder);
        this.ninePatch.setRightWidth(this.ninePatchBorder);
        this.ninePatch.setTopHeight(this.ninePatchBorder);
    }

    /**
     * While paused nothing moves; input goes to the pause buttons instead.
     */
    public void render(float delta) {
        if (!this.pause) {
            handleInput();
            this.controller.update(delta);
            // Polled every frame: pausing switches input to this screen so touchDown and touchUp
            // reach the menu buttons, and the widgets slide in after 0.3 s.
            if (Gdx.input.isKeyPressed(Input.Keys.BACKSPACE) || Gdx.input.isKeyPressed(Input.Keys.BACK)) {
                this.pause = true;
                Gdx.input.setInputProcessor(this);
                this.music.startEntryAnimation(0.3f);
                this.sound.startEntryAnimation(0.3f);
                this.resume.startEntryAnimation(0.3f);
                this.back.startEntryAnimation(0.3f);
                this.pauseFrame.startEntryAnimation(0.3f);
            }
            if (Gdx.input.isKeyPressed(Input.Keys.A)) {
                this.game.result.updateInfo(this.scoreFinal, 1);
                this.game.setScreen(this.game.result);
            }
        }
    }

    /**
     * The gesture detector gets input before the board is rebuilt, so play starts as soon as the
     * screen shows.
     */
    public void show() {
        Gdx.input.setInputProcessor(this.inputProcessor);
        subShow();
    }

    /**
     * Converts touches to centred y-up coordinates used by the buttons. Example: 480x800 with a
     * touch at (240, 400) gives (0, 0).
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        int dx = screenX - this.halfscreenw;
        int dy = this.halfscreenh - screenY;
        this.music.justTouched(dx, dy);
        this.sound.justTouched(dx, dy);
        this.resume.justTouched(dx, dy);
        this.back.justTouched(dx, dy);
        return false;
    }

    /**
     * Only the first button in order that reports a release acts. Music and sound toggle their
     * state, resume closes the menu, and back closes it and switches to the loading screen with
     * the next screens.
     */
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        int dx = screenX - this.halfscreenw;
        int dy = this.halfscreenh - screenY;
        if (this.music.justReleased(dx, dy)) {
            AngryMonsters.musicControl.changeMusicState();
        } else if (this.sound.justReleased(dx, dy)) {
            AngryMonsters.musicControl.changeSoundState();
        } else if (this.resume.justReleased(dx, dy)) {
            this.music.startExitAnimation();
            this.sound.startExitAnimation();
            this.resume.startExitAnimation();
            this.back.startExitAnimation(this.pauseCallback);
            this.pauseFrame.startExitAnimation();
        } else if (this.back.justReleased(dx, dy)) {
            this.music.startExitAnimation();
            this.sound.startExitAnimation();
            this.resume.startExitAnimation();
            this.back.startExitAnimation(this.pauseCallback);
            this.pauseFrame.startExitAnimation();
            this.game.loading.setScreens(this.game.select, this.game.beach, this.game.select, this.game.beach, this.game.info, this.game.menu);
            this.game.setBackgroundScreen(this.game.bgloading);
            this.game.setScreen(this.game.loading);
        }
        return false;
    }

    /**
     * Releases the audio through the shared AudioManager and the play atlas; postLoading must run
     * again before the screen is reused.
     */
    public void unload() {
        AngryMonsters.musicControl.unload();
        this.am.unload("data/textures/screens/foreground/play/play.atlas");
    }
}
