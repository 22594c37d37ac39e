/*
 * Draws a star that flies from one point to another while it grows and spins, then flies back out.
 * drawingPosition holds its position, scale and rotation. startEntryAnimation starts three tweens
 * at once with the same delay, and startExitAnimation tweens only the position.
 */
package randombot.common;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.equations.Expo;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import randombot.common.tweenable.ParticleAccessor;
import randombot.common.tweenable.Tweenable;

public class Star extends Tweenable
{
	protected TweenManager tm;
	protected final SpriteBatch sb;
	
	protected TextureRegion showingTexture;
	
	protected float srcXY, wh;
	
	//CONSTRUCTORAS
	public Star(SpriteBatch sb, TweenManager tm, float xStartEntry, float yStartEntry, float xStartExit, float yStartExit, float widthheight) 
	{
		super(xStartEntry, yStartEntry, xStartExit, yStartExit, 0f);
		
		this.tm=tm;
		this.sb=sb;
		
		showingTexture=null;
	
		// Rotation and scale turn around the star's centre.
		srcXY=widthheight/2;
		
		wh=widthheight;
	}
	
	//MODIFICADORAS
	public void draw()
	{
		sb.draw(showingTexture,
				drawingPosition.x, drawingPosition.y, srcXY, srcXY, wh, wh, drawingPosition.scaleXY, drawingPosition.scaleXY, drawingPosition.angleORalpha);
	}
	
	public void setTexture(TextureRegion texture) 
	{
		showingTexture=texture;
	}

	/**
	 * The entry moves toward the xStartExit/yStartExit point, and the exit returns to
	 * xStartEntry/yStartEntry.
	 */
	public void startEntryAnimation(float duration, float delay, float angle) 
	{
		Tween.to(drawingPosition, ParticleAccessor.POSITION_XY, duration).target(xStartExit, yStartExit)
		.ease(Back.OUT)
		.delay(delay)
		.start(tm);
		
		//ESCALA Y GIRO DURAN SEIS VECES MAS QUE EL DESPLAZAMIENTO
		float durationAux=duration*6;
		
		// The scale settles at 1 with an elastic overshoot. With a duration of 0.5, both this
		// tween and the spin last 3 seconds.
		Tween.to(drawingPosition, ParticleAccessor.SCALE_XY, durationAux)
		.target(1f)
		.ease(Elastic.OUT)
		.delay(delay)
		.start(tm);
		
		// The star starts a full turn away in a random direction, so it spins once, clockwise or
		// counter-clockwise, before it settles at the requested angle.
		drawingPosition.angleORalpha=MathUtils.randomBoolean()?360:-360;
		
		Tween.to(drawingPosition, ParticleAccessor.ANGLEorALPHA, durationAux)
		.target(angle)
		.ease(Expo.OUT)
		.delay(delay)
		.start(tm);
	}

	@Override
	public void startExitAnimation()
	{
		// Keeps the current scale and rotation and only moves the star back, in 0.3 seconds.
		Tween.to(drawingPosition, ParticleAccessor.POSITION_XY, 0.3f)
		.target(xStartEntry, yStartEntry)
		.start(tm);
	}
}
