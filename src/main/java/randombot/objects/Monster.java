/*
 * A square, coloured monster that slides between two points and carries a face with a
 * colour-specific exit animation. Position, scale and angle live in the inherited drawingPosition
 * and are animated by tweens on the shared TweenManager; the face's alpha is tweened separately.
 * changeColor swaps the body texture and, while the face is active, starts its exit animation. A
 * completion callback then clears active, after which the face is no longer drawn and changeColor
 * returns false. setTexture must run before draw or changeColor, because both read the texture
 * arrays.
 */
package randombot.objects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quint;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import randombot.common.BitmapFont;
import randombot.common.tweenable.ParticleAccessor;
import randombot.common.tweenable.Tweenable;

public class Monster extends Tweenable {
	
	/**
	 * Upper bound for MathUtils.random, which includes it, so each texture array needs COLORS + 1
	 * entries.
	 */
	public static int COLORS;
	protected int col, row, color;
	protected BitmapFont font;
	protected TextureRegion[] textures;
	protected TextureRegion showingTexture;
	protected TweenManager tm;
	protected final SpriteBatch sb;
	protected Face face;
	/**
	 * Stays true until a face exit animation completes; it decides whether the face is drawn and
	 * what changeColor returns.
	 */
	protected boolean active;
	/**
	 * Side length, used for both width and height.
	 */
	protected float wh;

	public Monster(SpriteBatch sb, BitmapFont font, TweenManager tm, float xStartEntry, float yStartEntry,
					float xStartExit, float yStartExit, float w, int color) {
		super(xStartEntry, yStartEntry, xStartExit, yStartExit, 0);
		
		this.tm = tm;
		this.font = font;
		this.sb = sb;
		wh = w;
		this.color = color;
		showingTexture = null;
		active = true;
		// Face reads wh in its constructor, so it has to be created after wh is set.
		face = new Face();
	}
	
	public boolean changeColor() {
		int newColor = MathUtils.random(COLORS);
		boolean hit = true;
		
		showingTexture = textures[newColor];
		
		// The face animation starts before color is reassigned because Face.startExitAnimation
		// chooses its effect from the old color.
		if(active) {
			face.startExitAnimation();
			color = newColor;
		} else {
			color = newColor;
			hit = false;
		}
		
		return hit;
	}
	
	public void draw() {
		sb.draw(showingTexture, drawingPosition.x, drawingPosition.y, wh, wh);
		if(active)
			face.draw();
	}
	
	public int getColor() {
		return color;
	}
	
	public float getX() {
		return xStartExit;
	}
	
	public float getY() {
		return yStartExit;
	}
	
	/**
	 * Hit test against the currently drawn square, edges included; px and py must use the same
	 * coordinates as drawingPosition.
	 */
	public boolean justTouched(int px, int py) {
		return drawingPosition.x <= px && drawingPosition.x + wh >= px &&
				drawingPosition.y <= py && drawingPosition.y + wh >= py;
	}
	
	public void setColor(int color) {
		this.color = color;
		showingTexture = textures[color];
	}
	
	public void setTexture(TextureRegion[] textures, TextureRegion[] faces) {
		this.textures = textures;
		showingTexture = textures[color];
		face.setTextures(faces, color);
	}
	
	@Override
	public void startEntryAnimation(float duration) {
		// Moves from wherever the monster is now to (xStartExit, yStartExit), the point getX and
		// getY report.
		Tween.to(drawingPosition, ParticleAccessor.POSITION_XY, duration).
			target(xStartExit, yStartExit).
			ease(Back.OUT).
			start(tm);
	}

	public void startEntryAnimation(float duration, float delay, TweenEquation te) {
		Tween.to(drawingPosition, ParticleAccessor.POSITION_XY, duration).
			delay(delay).
			target(xStartExit, yStartExit).
			ease(te).
			start(tm);
	}

	@Override
	public void startExitAnimation() {
		// Sends the monster back to the entry point using the default easing.
		Tween.to(drawingPosition, ParticleAccessor.POSITION_XY, 0.3f).
			target(xStartEntry, yStartEntry).
			start(tm);
	}
	
	public class Face {
		
		private TextureRegion[] textures;
		private float srcXY;
		private TextureRegion showingTexture;
		public float alpha;
		/**
		 * Shared by every exit variant and attached to exactly one tween in each, on COMPLETE, so
		 * active is cleared once that tween ends.
		 */
		private final TweenCallback activeCallback = new TweenCallback() {
				
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				active = false;
			}
		};
		
		public Face() {
			// Putting the origin at the centre makes scaling and rotation pivot on the middle of
			// the square.
			srcXY = wh/2f;
			showingTexture = null;
			alpha = 1f;
		}
		
		public void draw() {
			
			sb.setColor(1,1,1,alpha);
			sb.draw(showingTexture, drawingPosition.x, drawingPosition.y, srcXY, srcXY,
					wh, wh, drawingPosition.scaleXY, drawingPosition.scaleXY,
					drawingPosition.angleORalpha);
			// Restores opaque white so later draws in the same batch aren't faded.
			sb.setColor(1,1,1,1);
		}
		
		public void setTexture(int color) {
			showingTexture = textures[color];
		}
		
		public void setTextures(TextureRegion[] textures, int color) {
			showingTexture = textures[color];
			this.textures = textures;
		}

		public void startExitAnimation() {
			// The effect follows the monster's color. 0 shrinks and turns toward 400; 1 grows to
			// 2.5 while fading; 2 fades while turning toward -400; 3 fades with Quint.IN while
			// turning toward 300; any other color fades, turns and grows.
			if(color == 0) {

				Tween.to(drawingPosition, ParticleAccessor.SCALE_XY, 0.3f).
					target(0).
					ease(Back.IN).
					setCallback(activeCallback).
					setCallbackTriggers(TweenCallback.COMPLETE).
					start(tm);
				
				Tween.to(drawingPosition, ParticleAccessor.ANGLEorALPHA, 0.3f).
					target(400).
					start(tm);

			} else if(color == 1) {
				
				Tween.to(drawingPosition, ParticleAccessor.SCALE_XY, 0.4f).
					target(2.5f).
					setCallback(activeCallback).
					setCallbackTriggers(TweenCallback.COMPLETE).
					start(tm);
				
				// Tween type 0 on the face itself, which MonsterFaceAccessor treats as alpha.
				Tween.to(this, 0, 0.4f).
					target(0).
					start(tm);
				
			} else if(color == 2) {
				
				Tween.to(this, 0, 0.5f).
					target(0).
					setCallback(activeCallback).
					setCallbackTriggers(TweenCallback.COMPLETE).
					start(tm);
				
				Tween.to(drawingPosition, ParticleAccessor.ANGLEorALPHA, 0.5f).
					target(-400).
					start(tm);
				
			} else if(color == 3) {

				Tween.to(this, 0, 0.5f).
					target(0).
					ease(Quint.IN).
					setCallback(activeCallback).
					setCallbackTriggers(TweenCallback.COMPLETE).
					start(tm);
				
				Tween.to(drawingPosition, ParticleAccessor.ANGLEorALPHA, 0.5f).
					target(300).
					start(tm);
				
			} else {
				
				Tween.to(this, 0, 0.5f).
					target(0).
					setCallback(activeCallback).
					setCallbackTriggers(TweenCallback.COMPLETE).
					start(tm);
				
				Tween.to(drawingPosition, ParticleAccessor.ANGLEorALPHA, 0.5f).
					target(300).
					start(tm);
				
				Tween.to(drawingPosition, ParticleAccessor.SCALE_XY, 0.5f).
					target(2.5f).
					start(tm);
				
			}
		}
	}
}
