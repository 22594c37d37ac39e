/*
 * Draws a dawn backdrop that springs in when shown and shrinks away when hidden, with three
 * stacked grass strips that sway in staggered gusts. create sizes everything from the screen
 * dimensions once, and load queues the atlas. postLoading then puts its regions into the sprites
 * create already built, so create must run before postLoading. show starts a background scale
 * tween and a self-repeating wind callback on the shared tween manager. hide kills the tweens on
 * the front grass sprite, which carry that callback, and restores the grass sizes; render does
 * nothing because all motion comes from tweens.
 */
package randombot.screens.background;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import randombot.angrymonsters.AngryMonsters;
import randombot.common.tweenable.Particle;
import randombot.common.tweenable.ParticleAccessor;
import randombot.screens.BaseScreen;

public class Dawn extends BaseScreen
{

    /**
     * Each firing starts one gust: the three grass sprites tween toward amplitude and back
     * (repeatYoyo with one repeat), staggered by d/3 so the motion rolls from the front strip to
     * the back. Only the undelayed grassSprite tween carries this callback, so the next gust is
     * scheduled when it completes. Example: with d = 0.9 the strips start at 0, 0.3 and 0.6 s and
     * each takes 1.8 s, so a new gust begins while the last strip is still returning.
     */
    private final TweenCallback windCallback = new TweenCallback()
    {
        @Override
        public void onEvent(int type, BaseTween<?> source)
        {
            // MathUtils.random() lies in [0, 1), so each half of a gust lasts between 0.5 and 1.5
            // seconds.
            float d = MathUtils.random() + 0.5f;

            Timeline.createParallel().push(
                    Tween.to(grassSprite2, 0, d).target(amplitude).ease(Sine.INOUT).delay(d / 3).repeatYoyo(1, 0))
                    .push(Tween.to(grassSprite3, 0, d).target(amplitude).ease(Sine.INOUT).delay((d / 3) * 2)
                            .repeatYoyo(1, 0))
                    .push(Tween.to(grassSprite, 0, d).target(amplitude).ease(Sine.INOUT).repeatYoyo(1, 0)
                            .setCallback(windCallback)).start(tm);
        }
    };
    /**
     * Tween target for the grass, half the strip height negated; with a 720-pixel-high screen
     * grassY is 80 and amplitude is -40.
     */
    private float amplitude;
    private Particle backgroundParticle;
    private float backgroundSrcX;
    private float backgroundSrcY;
    private TextureRegion dawn;
    private Sprite grassSprite;
    private Sprite grassSprite2;
    private Sprite grassSprite3;
    /**
     * Height of each grass strip and also the baseline y of the front one, a ninth of the screen
     * height.
     */
    private float grassY;
    private float screenh;
    private float screenw;


    public Dawn(AngryMonsters pGame, SpriteBatch pSb, TweenManager pTm, AssetManager pAm)
    {
        super(pGame, pSb, null, pTm, pAm);
    }

    @Override
    public void create()
    {
        // Guarded by created so repeated calls keep the sizes and particle from the first call.
        if (!created)
        {
            created = true;

            backgroundParticle = new Particle(0, 0, 0, 0);

            screenw = Gdx.graphics.getWidth();
            screenh = Gdx.graphics.getHeight();

            backgroundSrcX = screenw / 2;
            backgroundSrcY = screenh / 2;
            grassY = screenh / 9;

            grassSprite = new Sprite();
            grassSprite.setSize(screenw, grassY);
            grassSprite.setPosition(0, grassY);

            grassSprite2 = new Sprite();
            grassSprite2.setSize(screenw, grassY);
            // The second and third strips sit 5 and 10 pixels lower than the first, so the layers
            // show as a stepped band.
            grassSprite2.setPosition(0, grassY - 5);

            grassSprite3 = new Sprite();
            grassSprite3.setSize(screenw, grassY);
            grassSprite3.setPosition(0, grassY - 10);

            amplitude = -0.5f * grassSprite.getHeight();
        }
    }

    @Override
    public void draw()
    {
        // The full-screen background goes down without blending, then blending is turned back on
        // so the grass regions composite over it.
        sb.disableBlending();

        // Scales and rotates the background about the screen centre by the particle's scaleXY and
        // angleORalpha, so the show and hide scale tweens zoom it in and out from the middle.
        sb.draw(dawn, 0, 0, backgroundSrcX, backgroundSrcY, screenw, screenh, backgroundParticle.scaleXY,
                backgroundParticle.scaleXY, backgroundParticle.angleORalpha);

        sb.enableBlending();

        // Later draws land on top, so grassSprite3, the lowest strip, overlaps the other two.
        grassSprite.draw(sb);
        grassSprite2.draw(sb);
        grassSprite3.draw(sb);
    }

    @Override
    public void hide()
    {
        // Shrinks the background to zero over a quarter second on the shared manager.
        Tween.to(backgroundParticle, ParticleAccessor.SCALE_XY, 0.25f).target(0).start(tm);

        // Killing the front strip's tweens drops the one carrying windCallback, which ends the
        // gust loop.
        tm.killTarget(grassSprite);

        // Restores all three strips to their create-time size.
        grassSprite.setSize(screenw, grassY);
        grassSprite2.setSize(screenw, grassY);
        grassSprite3.setSize(screenw, grassY);
    }

    @Override
    public void load()
    {
        am.load("data/textures/screens/background/dawn/dawn.atlas", TextureAtlas.class);
    }

    @Override
    public void postLoading()
    {
        final TextureAtlas ta = am.get("data/textures/screens/background/dawn/dawn.atlas", TextureAtlas.class);

        dawn = ta.findRegion("dawn");

        // The sprites exist only after create, so this must not run before it.
        grassSprite.setRegion(ta.findRegion("grass"));
        grassSprite2.setRegion(ta.findRegion("grass2"));
        grassSprite3.setRegion(ta.findRegion("grass3"));
    }

    @Override
    public void render(float delta)
    {

    }

    @Override
    public void show()
    {
        // Back.OUT overshoots scale 1 slightly before settling; Tween.call then fires windCallback
        // through the manager to start the first gust.
        Tween.to(backgroundParticle, ParticleAccessor.SCALE_XY, 0.75f).target(1).ease(Back.OUT).start(tm);
        Tween.call(windCallback).start(tm);
    }

    @Override
    public void unload()
    {
        am.unload("data/textures/screens/background/dawn/dawn.atlas");
    }
}
