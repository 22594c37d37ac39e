/*
 * Draws a night backdrop with a pulsing animated reflection and a star that repeatedly streaks
 * across the sky and shrinks away. backgroundParticle does double duty: its scaleXY zooms the
 * background for show and hide, while its position and angleORalpha carry the star's location and
 * scale. create sizes everything from the screen dimensions once, and load and postLoading fetch
 * the regions from one atlas. render steps the reflection frames and its fading alpha, while
 * starCallBack loops the star through tweens on the shared manager until hide kills them.
 */
package randombot.screens.background;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Expo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import randombot.angrymonsters.AngryMonsters;
import randombot.common.tweenable.Particle;
import randombot.common.tweenable.ParticleAccessor;
import randombot.screens.BaseScreen;

public class Night extends BaseScreen
{

    /**
     * Each pass puts the star at (0, screenh) at full size, with its lower-left corner on the top
     * edge so it sits just above view. After a random 6 to 9 s delay it moves the star to the
     * right edge at mid-height with Expo.OUT while shrinking it to 0, both over half that time.
     * The position tween carries this callback, so the next pass is set up when it completes.
     * Example: time = 8 waits 8 s, then streaks and shrinks for 4 s.
     */
    private final TweenCallback starCallBack = new TweenCallback()
    {
        @Override
        public void onEvent(int type, BaseTween<?> source)
        {
            final float time = MathUtils.random(6.0f, 9.0f);
            final float halfTime = time / 2;

            backgroundParticle.x = 0;
            backgroundParticle.y = screenh;
            backgroundParticle.angleORalpha = 1;

            Tween.to(backgroundParticle, ParticleAccessor.ANGLEorALPHA, halfTime).target(0).delay(time).start(tm);

            Tween.to(backgroundParticle, ParticleAccessor.POSITION_XY, halfTime).target(screenw, backgroundSrcY).ease(Expo.OUT).delay(time)
                    .setCallback(starCallBack).start(tm);
        }
    };
    /**
     * True while the reflection is fading out, false while it fades in; render flips it at the
     * alpha limits.
     */
    private boolean back;
    private Particle backgroundParticle;
    private float backgroundSrcX;
    private float backgroundSrcY;
    private float deltaReflection;
    private TextureRegion night;
    private TextureRegion[] reflection;
    private float reflectionAlpha;
    private int reflectionFrame;
    private float reflectionH;
    private float reflectionW;
    private float reflectionY;
    private float screenh;
    private float screenw;
    private TextureRegion star;
    private float starSrcXY;
    private float starWH;


    public Night(AngryMonsters pGame, SpriteBatch pSb, TweenManager pTm, AssetManager pAm)
    {
        super(pGame, pSb, null, pTm, pAm);
    }

    @Override
    public void create()
    {
        if (!created)
        {
            created = true;

            screenw = Gdx.graphics.getWidth();
            screenh = Gdx.graphics.getHeight();
            backgroundParticle = new Particle(0, screenh, 0, 1);
            backgroundSrcX = screenw / 2;
            backgroundSrcY = screenh / 2;
            reflectionFrame = 0;
            deltaReflection = 0;
            // Reflection and star sizes derive from 7% of the screen height: with 720 pixels that
            // is 50.4, giving a 201.6 by 100.8 reflection and a 50.4-pixel star.
            reflectionY = screenh * 0.07f;
            reflectionW = reflectionY * 4;
            reflectionH = reflectionY * 2;
            reflectionAlpha = 0.5f;
            back = true;

            starWH = reflectionY;

            // Star centre, used as the origin it shrinks toward.
            starSrcXY = starWH / 2;

        }
    }

    @Override
    public void draw()
    {
        sb.disableBlending();

        sb.draw(night, 0, 0, backgroundSrcX, backgroundSrcY, screenw, screenh, backgroundParticle.scaleXY,
                backgroundParticle.scaleXY, 0);

        sb.enableBlending();

        // Tints only the reflection with its current alpha; the colour goes back to opaque white
        // before the star so later batch draws are not faded too.
        sb.setColor(1, 1, 1, reflectionAlpha);
        sb.draw(reflection[reflectionFrame], 0, reflectionY, reflectionW, reflectionH);

        sb.setColor(1, 1, 1, 1);

        // angleORalpha is passed as the scale, so the star's fade tween shrinks it toward its
        // centre rather than changing its transparency.
        sb.draw(star, backgroundParticle.x, backgroundParticle.y, starSrcXY, starSrcXY, starWH, starWH,
                backgroundParticle.angleORalpha, backgroundParticle.angleORalpha, 0);
    }

    @Override
    public void hide()
    {
        // Kills the star's position tween, which carries the star callback, and its shrink. This
        // ends the star loop while leaving the background's scale tween running.
        tm.killTarget(backgroundParticle, ParticleAccessor.POSITION_XY);
        tm.killTarget(backgroundParticle, ParticleAccessor.ANGLEorALPHA);
        Tween.to(backgroundParticle, ParticleAccessor.SCALE_XY, 0.25f).target(0).start(tm);
    }

    @Override
    public void load()
    {
        am.load("data/textures/screens/background/night/night.atlas", TextureAtlas.class);

    }

    @Override
    public void postLoading()
    {
        final TextureAtlas ta = am.get("data/textures/screens/background/night/night.atlas", TextureAtlas.class);

        night = ta.findRegion("night");

        reflection = new TextureRegion[]
        {
            ta.findRegion("0"), ta.findRegion("1"), ta.findRegion("2"), ta.findRegion("3"), ta.findRegion("4"),
            ta.findRegion("5"), ta.findRegion("6"), ta.findRegion("7"), ta.findRegion("8")
        };

        star = ta.findRegion("star");
    }

    @Override
    public void render(float delta)
    {
        deltaReflection += delta;

        // Advances one of nine frames once more than 0.13 s has built up, dropping the surplus;
        // the modulus must match the array length.
        if (deltaReflection > 0.13f)
        {
            reflectionFrame++;
            reflectionFrame %= 9;

            deltaReflection = 0;

        }

        // Alpha moves at delta/8, or 0.125 per second, bouncing between just below 0.05 and just
        // above 0.45. From the starting 0.5 the first fade-out takes about 3.6 s, and each later
        // leg about 3.2 s.
        if (back)
        {
            reflectionAlpha -= delta / 8;

            if (reflectionAlpha < 0.05f)
            {
                back = false;
            }
        }
        else
        {
            reflectionAlpha += delta / 8;

            if (reflectionAlpha > 0.45f)
            {
                back = true;
            }

        }
    }

    @Override
    public void show()
    {
        Tween.to(backgroundParticle, ParticleAccessor.SCALE_XY, 0.75f).target(1).ease(Back.OUT).start(tm);

        // Fires starCallBack through the manager to start the first star pass; the loop runs until
        // hide kills the position tween.
        Tween.call(starCallBack).start(tm);
    }

    @Override
    public void unload()
    {
        am.unload("data/textures/screens/background/night/night.atlas");
    }

}
