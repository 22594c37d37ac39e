/*
 * Draws a score badge whose tweened drawingPosition fields are used in an unusual way: x is the
 * uniform scale, y is the alpha, and scaleXY is the number shown. The entry and exit animations
 * tween x and y together. raiseScoreTo tweens only scaleXY, so the number counts up separately
 * from the fade and zoom.
 */
package randombot.common;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quint;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import randombot.common.tweenable.ParticleAccessor;
import randombot.common.tweenable.Tweenable;

public class Score extends Tweenable
{
	protected BitmapFont font;
	protected TweenManager tm;
	protected final SpriteBatch sb;
	
	protected TextureRegion showingTexture;
	
	protected float srcX, srcY, w, h, x, y;
	
	//CONSTRUCTORAS
	public Score(SpriteBatch sb, BitmapFont font, TweenManager tm, float x, float y, float w, float h, int score) 
	{
		super(3f, 0, score, 0, 0);
		
		this.font=font;
		this.tm=tm;
		this.sb=sb;
		
		showingTexture=null;
		// Sets the counter so that drawText shows the starting score before any raise tween runs.
		drawingPosition.scaleXY=score;
		
		// With the origin at half the size, scaling happens around the badge centre.
		srcX=w/2;
		srcY=h/2;
		this.w=w;
		this.h=h;
		this.x=x;
		this.y=y;
	}

	//MODIFICADORAS
	public void draw()
	{
		sb.setColor(1, 1, 1, drawingPosition.y);
		
		sb.draw(showingTexture,
				x, y, srcX, srcY, w, h, drawingPosition.x, drawingPosition.x, 0);
		
		// Resets the colour to opaque white so later batch draws are not faded by this alpha.
		sb.setColor(1, 1, 1, 1);
	}

	public void drawText()
	{
		sb.setColor(1, 1, 1, drawingPosition.y);
		
		sb.draw(showingTexture,
				x, y, srcX, srcY, w, h, drawingPosition.x, drawingPosition.x, 0);
		
		// The counter is cut down to an int, so a value of 7.8 during a tween shows as 7.
		font.drawCenterLines(""+(int)drawingPosition.scaleXY, x, y, w, 0, drawingPosition.x);
		
		sb.setColor(1, 1, 1, 1);
	}
	
	public TextureRegion getTexture() 
	{
		return showingTexture;
	}
	
	public void raiseScoreTo(int score) 
	{
		// Quint.OUT makes the count climb fast at first and then slow down near the target.
		Tween.to(drawingPosition, ParticleAccessor.SCALE_XY, 1f)
		.target(score)
		.ease(Quint.OUT)
		.start(tm);
	}
	
	public void setScore(int score) 
	{
		drawingPosition.scaleXY=score;
	}
	
	public void setTexture(TextureRegion texture) 
	{
		showingTexture=texture;
	}

	@Override
	public void startEntryAnimation(float duration) 
	{
		// Ends at scale 1 and full opacity. The exit below reverses this to scale 3 and alpha 0.
		Tween.to(drawingPosition, ParticleAccessor.POSITION_XY, duration)
		.target(1f, 1f)
		.ease(Quint.OUT)
		.start(tm);
	}

	@Override
	public void startExitAnimation() 
	{
		Tween.to(drawingPosition, ParticleAccessor.POSITION_XY, 0.25f)
		.target(3f, 0f)
		.start(tm);
	}
}
