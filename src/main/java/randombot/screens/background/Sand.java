/*
 * Draws a sand backdrop with a translucent wave strip along the bottom that swells and recedes in
 * a loop. create derives the wave heights from the screen height once, and load and postLoading
 * fetch both regions from one atlas. Drawing reads waveParticle's y as the wave's height and its
 * angleORalpha as the wave's alpha. show springs the background in and fires waveCallback, which
 * keeps scheduling swells on the shared tween manager; hide kills waveParticle's tweens, ending
 * the loop.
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
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import randombot.angrymonsters.AngryMonsters;
import randombot.common.tweenable.Particle;
import randombot.common.tweenable.ParticleAccessor;
import randombot.screens.BaseScreen;

public class Sand extends BaseScreen
{

    /**
     * Each swell runs the wave's alpha toward rand and its height toward waveYtarget + d in
     * parallel, both with Sine.INOUT over d seconds and then back via repeatYoyo. The height tween
     * carries this callback, so the next swell starts when it completes. Example: on a
     * 720-pixel-high screen waveYtarget is 144, and rand = 0.4 gives d = 3.4, so the wave rises to
     * 147.4 while heading to alpha 0.4, then returns, 6.8 s in all.
     */
    private final TweenCallback waveCallback = new TweenCallback()
    {
        @Override
        public void onEvent(int type, BaseTween<?> source)
        {
            final float rand = MathUtils.random();
            final float d = rand + 3.0f;

            Timeline.createParallel()
                    .push(Tween.to(waveParticle, ParticleAccessor.ANGLEorALPHA, d).target(rand).ease(Sine.INOUT).repeatYoyo(1, 0))
                    .push(Tween.to(waveParticle, ParticleAccessor.POSITION_XY, d).target(waveParticle.x, waveYtarget + d).ease(Sine.INOUT)
                            .repeatYoyo(1, 0).setCallback(waveCallback)).start(tm);
        }
    };
    private Particle backgroundParticle;
    private float backgroundSrcX;
    private float backgroundSrcY;
    private TextureRegion sand;
    private float screenh;
    private float screenw;
    private TextureRegion wave;
    private Particle waveParticle;
    private float waveYstart;
    private float waveYtarget;


    public Sand(AngryMonsters pGame, SpriteBatch pSb, TweenManager pTm, AssetManager pAm)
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

            backgroundSrcX = screenw / 2;
            backgroundSrcY = screenh / 2;
            // The wave rests at half its target height, 72 pixels on a 720-pixel-high screen.
            waveYtarget = screenh * 0.2f;
            waveYstart = waveYtarget / 2;

            backgroundParticle = new Particle(0, 0, 0, 0);
            waveParticle = new Particle(0, waveYstart, 0, 1);
        }
    }

    @Override
    public void draw()
    {
        // The background goes down without blending, then blending comes back on so the wave's
        // alpha tint takes effect.
        sb.disableBlending();

        sb.draw(sand, 0, 0, backgroundSrcX, backgroundSrcY, screenw, screenh, backgroundParticle.scaleXY,
                backgroundParticle.scaleXY, 0);

        sb.enableBlending();

        sb.setColor(1, 1, 1, waveParticle.angleORalpha);
        // Stretched from the bottom edge up to the particle's y, so the height tween is what makes
        // the wave swell.
        sb.draw(wave, 0, 0, screenw, waveParticle.y);
        // Resets the tint so later batch draws are not faded.
        sb.setColor(1, 1, 1, 1);
    }

    @Override
    public void hide()
    {
        Tween.to(backgroundParticle, ParticleAccessor.SCALE_XY, 0.25f).target(0).start(tm);

        // Kills the height tween that carries waveCallback, stopping the loop mid-swell.
        tm.killTarget(waveParticle);
    }

    @Override
    public void load()
    {
        am.load("data/textures/screens/background/sand/sand.atlas", TextureAtlas.class);
    }

    @Override
    public void postLoading()
    {
        final TextureAtlas ta = am.get("data/textures/screens/background/sand/sand.atlas", TextureAtlas.class);

        sand = ta.findRegion("sand");
        wave = ta.findRegion("wave");
    }

    @Override
    public void render(float delta)
    {

    }

    @Override
    public void show()
    {
        Tween.to(backgroundParticle, ParticleAccessor.SCALE_XY, 0.75f).target(1).ease(Back.OUT).start(tm);

        Tween.call(waveCallback).start(tm);

        // Puts the wave back at its resting height, since hide may have stopped it part way
        // through a swell.
        waveParticle.y = waveYstart;
    }

    @Override
    public void unload()
    {
        am.unload("data/textures/screens/background/sand/sand.atlas");
    }
}
