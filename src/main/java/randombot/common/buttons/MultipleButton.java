/*
 * Implements a tweenable button that draws the texture region picked by an integer status and can
 * draw a centred number string over it. Touch handling has two phases: justTouched records a press
 * inside the bounds and starts shrink and spin tweens, then justReleased clears the press, scales
 * back to 1 and reports a release inside the bounds. The entry animation moves drawingPosition to
 * the exit coordinates and the exit animation moves it back to the entry coordinates, all through
 * the shared TweenManager. setTextures must run before draw or changeStatus.
 */
package randombot.common.buttons;

import aurelienribon.tweenengine.Tween;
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

public class MultipleButton extends Tweenable {
	// Tween types: 0 = position XY, 1 = scale, 2 = angle
	protected TweenManager tm;

	protected final SpriteBatch sb;
	protected TextureRegion[] textures;
	protected TextureRegion showingTexture;

	protected float srcX;
	protected float srcY;
	protected float w;
	protected float h;

	private BitmapFont font;
	private String str;

	/**
	 * Status is also the index into textures; 0 counts as not activated, and 4 stops justReleased
	 * from reporting a release.
	 */
	private int status; // Si el botón es stateful (con un status)
	private boolean justTouched;

	public MultipleButton(SpriteBatch sb, BitmapFont font, TweenManager tm, float xStartEntry, float yStartEntry,
			float xStartExit, float yStartExit, float w, float h, float scaleXY, int status, String str) {
		super(xStartEntry, yStartEntry, xStartExit, yStartExit, scaleXY);

		this.tm = tm;
		this.sb = sb;
		this.textures = null;
		this.showingTexture = null;

		// Half the size makes the centre the origin for scaling and rotation, e.g. w=100, h=60
		// gives origin (50, 30).
		this.srcX = w / 2;
		this.srcY = h / 2;
		this.w = w;
		this.h = h;

		this.font = font;
		this.str = str;

		this.status = status;
		this.justTouched = false;
	}

	/**
	 * The drawn texture keeps its old region until changeStatus or setTextures runs.
	 */
	public void changeOnlyStatus(int status) {
		this.status = status;
	}
	/*
	 * Se realizan los cambios necesarios cuando se cambia el estado del boton,
	 * configurar el siguiente estado del boton y actualizar el background
	 * correspondientes
	 */
	public void changeStatus(int status) {
		this.status = status;
		// Needs textures already set and status inside its bounds, or this line throws.
		this.showingTexture = textures[status];
	}

	public void draw() {
		sb.draw(showingTexture, drawingPosition.x, drawingPosition.y, srcX, srcY, w, h, drawingPosition.scaleXY,
				drawingPosition.scaleXY, drawingPosition.angleORalpha);
	}

	public void drawNum() {
		font.drawCenterLines(str, drawingPosition.x, drawingPosition.y, w, h, drawingPosition.scaleXY,
				drawingPosition.angleORalpha);
	}

	public float getDrawingPositionX() {
		return drawingPosition.x;
	}

	public int getNumber() {
		// Throws NumberFormatException when str is not an integer string.
		return Integer.valueOf(str);
	}

	public int getStatus() {
		return status;
	}

	public boolean isActivated() {
		return status != 0;
	}

	public boolean justReleased(float x, float y) {
		boolean just = false;
		if (justTouched) {
			justTouched = false;
			Tween.to(drawingPosition, ParticleAccessor.SCALE_XY, 0.2f).target(1).ease(Back.OUT).start(tm);
			// The hit test includes the edges and uses the unscaled w and h.
			if ((status != 4) && (drawingPosition.x <= x) && (drawingPosition.x + w >= x) && (drawingPosition.y <= y)
					&& (drawingPosition.y + h >= y)) {
				just = true;
			}
		}
		return just;
	}

	public boolean justTouched(float x, float y) {
		// The check on justTouched stops a held press from restarting the tweens.
		if (!justTouched && (drawingPosition.x <= x) && (drawingPosition.x + w >= x) && (drawingPosition.y <= y)
				&& (drawingPosition.y + h >= y)) {
			justTouched = true;
			Tween.to(drawingPosition, ParticleAccessor.SCALE_XY, 0.2f).target(scaleXY).ease(Back.IN).start(tm);
			// Resetting to 0 makes each spin a full turn of ±360 that ends at the same
			// orientation.
			drawingPosition.angleORalpha = 0;
			Tween.to(drawingPosition, ParticleAccessor.ANGLEorALPHA, 0.7f)
					.target((MathUtils.randomBoolean()) ? 360 : -360).ease(Quint.INOUT).start(tm);
			return true;
		}
		return false;
	}

	public void modifyAnimationPosition(float xStartExit) {
		// Only later entry animations use the new target.
		this.xStartExit = xStartExit;
	}

	public void moveX(float number) {
		drawingPosition.x += number;
	}

	public void setTextures(TextureRegion[] regions) {
		this.textures = regions;
		this.showingTexture = this.textures[status];
	}

	@Override
	public void startEntryAnimation(float t) {
		Tween.to(drawingPosition, ParticleAccessor.POSITION_XY, t).target(xStartExit, yStartExit).ease(Back.OUT)
				.start(tm);
	}

	public void startEntryAnimation(float t, TweenEquation tween) {
		Tween.to(drawingPosition, ParticleAccessor.POSITION_XY, t).target(xStartExit, yStartExit).ease(tween)
				.start(tm);
	}

	@Override
	public void startExitAnimation() {
		// Uses a fixed 0.25 s and the default easing.
		Tween.to(drawingPosition, ParticleAccessor.POSITION_XY, 0.25f).target(xStartEntry, yStartEntry)
				.start(tm);
	}
}
