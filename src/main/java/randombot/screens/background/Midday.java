/*
 * Draws a midday backdrop with an animated crab that walks back and forth across the lower part of
 * the screen in a loop. create derives every size from the screen dimensions once, load and
 * postLoading fetch the background and seven crab frames from one atlas, and render cycles the
 * frames on a timer. show springs the background in, puts the crab off the left edge and fires
 * crabCallback. That callback schedules each leg and then itself again, with direction recording
 * which leg comes next. hide shrinks the background and kills the crab's tweens, ending the loop.
 */
package randombot.screens.background;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quad;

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

public class Midday extends BaseScreen
{

    /**
     * Each leg waits a random 6 to 8 seconds with the crab off-screen, then moves it over the same
     * duration with Quad.INOUT easing. The leg's tween carries this callback, so the next leg is
     * scheduled when it completes. Going right it ends at x = screenw, just past the right edge,
     * and lower at crabY2; going left it returns to -crabW at crabY1.
     */
    private final TweenCallback crabCallback = new TweenCallback()
    {
        @Override
        public void onEvent(int type, BaseTween<?> source)
        {
            final float time = MathUtils.random(6.0f, 8.0f);

            if (direction)
            {
                Tween.to(crabParticle, ParticleAccessor.POSITION_XY, time).target(screenw, crabY2).ease(Quad.INOUT).delay(time)
                        .setCallback(crabCallback).start(tm);

                direction = false;
            }
            else
            {
                Tween.to(crabParticle, ParticleAccessor.POSITION_XY, time).target(-crabW, crabY1).ease(Quad.INOUT).delay(time)
                        .setCallback(crabCallback).start(tm);

                direction = true;
            }

            // Mirrors every frame as each leg is scheduled, while the crab waits out of view
            // during the delay.
            flipCrab();
        }
    };
    private Particle backgroundParticle;
    private float backgroundSrcX;
    private float backgroundSrcY;
    /**
     * Seven walk frames indexed by crabFrame; render wraps the index with % 7, so the array size
     * and that constant must match.
     */
    private TextureRegion[] crab;
    private int crabFrame;
    private float crabH;
    private Particle crabParticle;
    private float crabSrcX;
    private float crabSrcY;
    private float crabW;
    private float crabY1;
    private float crabY2;
    private float deltaCrab;
    private boolean direction;
    private TextureRegion midday;
    private float screenh;
    private float screenw;


    public Midday(AngryMonsters pGame, SpriteBatch pSb, TweenManager pTm, AssetManager pAm)
    {
        super(pGame, pSb, null, pTm, pAm);
    }

    private void flipCrab()
    {
        for (final TextureRegion c : crab)
        {
            c.flip(true, false);
        }
    }

    @Override
    public void create()
    {
        if (!created)
        {
            created = true;

            screenw = Gdx.graphics.getWidth();
            screenh = Gdx.graphics.getHeight();

            backgroundSrcX = screenw / 2;
            backgroundSrcY = screenh / 2;
            crabY1 = screenh / 3;
            // With a 720-pixel-high screen crabY1 is 240 and crabY2 about 68.6, so the rightward
            // leg descends and the leftward one climbs.
            crabY2 = crabY1 / 3.5f;
            // The crab spans a third of the screen width and an eighth of its height; crabSrcX and
            // crabSrcY are its centre, used as the rotation origin.
            crabW = screenw / 3;
            crabH = screenh / 8;
            crabSrcX = crabW / 2;
            crabSrcY = crabH / 2;
            deltaCrab = 0;
            crabFrame = 0;
            direction = true;

            backgroundParticle = new Particle(0, 0, 0, 0);
            // The crab starts fully off the left edge, with its right side at x = 0.
            crabParticle = new Particle(-crabW, crabY1, 0, 0);
        }
    }

    @Override
    public void draw()
    {
        sb.disableBlending();

        sb.draw(midday, 0, 0, backgroundSrcX, backgroundSrcY, screenw, screenh, backgroundParticle.scaleXY,
                backgroundParticle.scaleXY, 0);

        sb.enableBlending();

        // Unscaled, and rotated -13 degrees about its centre.
        sb.draw(crab[crabFrame], crabParticle.x, crabParticle.y, crabSrcX, crabSrcY, crabW, crabH, 1, 1, -13);
    }

    @Override
    public void hide()
    {
        Tween.to(backgroundParticle, ParticleAccessor.SCALE_XY, 0.25f).target(0).start(tm);

        // Killing the crab's tweens drops the pending leg and its callback, which stops the walk
        // loop.
        tm.killTarget(crabParticle);
    }

    @Override
    public void load()
    {
        am.load("data/textures/screens/background/midday/midday.atlas", TextureAtlas.class);
    }

    @Override
    public void postLoading()
    {
        final TextureAtlas ta = am.get("data/textures/screens/background/midday/midday.atlas", TextureAtlas.class);

        midday = ta.findRegion("midday");

        crab = new TextureRegion[]
        {
            ta.findRegion("0"), ta.findRegion("1"), ta.findRegion("2"), ta.findRegion("3"), ta.findRegion("4"),
            ta.findRegion("5"), ta.findRegion("6")
        };
    }

    @Override
    public void render(float delta)
    {
        // Accumulates frame time and advances one frame once more than 0.1 s has built up,
        // dropping the surplus. With 0.016-second steps, six renders give 0.096, which is not
        // enough, and the seventh gives 0.112, so the frame changes every seventh render.
        deltaCrab += delta;

        if (deltaCrab > 0.1f)
        {
            crabFrame++;
            crabFrame %= 7;

            deltaCrab = 0;
        }
    }

    @Override
    public void show()
    {
        Tween.to(backgroundParticle, ParticleAccessor.SCALE_XY, 0.75f).target(1).ease(Back.OUT).start(tm);

        // Puts the crab back at its start and resets direction, so the first leg the callback
        // schedules moves right whichever leg hide cut short.
        crabParticle.x = -crabW;
        crabParticle.y = crabY1;

        direction = true;

        Tween.call(crabCallback).start(tm);
    }

    @Override
    public void unload()
    {
        am.unload("data/textures/screens/background/midday/midday.atlas");
    }
}
