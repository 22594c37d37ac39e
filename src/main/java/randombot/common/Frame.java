/*
 * Draws a texture box and, optionally, centred text, both scaled around the box's centre by
 * drawingPosition.scaleXY. That scale starts at 0, so nothing shows until startEntryAnimation
 * tweens it to 1 on the shared TweenManager. The exit animations tween it back to 0 in a quarter
 * second, and one of them runs a callback when done. With fitHeight set, the height is recomputed
 * from the text on every setText, so the box keeps pace with its lines.
 */
package randombot.common;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import randombot.common.tweenable.ParticleAccessor;
import randombot.common.tweenable.Tweenable;

/**
 * A box, optionally with centred text, that grows in place from nothing and shrinks away. It stays
 * at (x, y); only drawingPosition.scaleXY is tweened.
 */
public class Frame extends Tweenable {
	protected TweenManager tm;
	protected final SpriteBatch sb;
	protected BitmapFont font;
	protected TextureRegion showingTexture;
	protected String text;
	/**
	 * The unscaled box, with x and y as its lower-left corner in the SpriteBatch draw call.
	 */
	protected float x, y, w, h;
	/** Set by the constructor without height: the height follows the text's lines. */
	private final boolean fitHeight;

	public Frame(SpriteBatch sb, TweenManager tm, float x, float y, float w, float h) {
		this(sb, null, tm, x, y, w, h, "", false);
	}

	public Frame(SpriteBatch sb, BitmapFont font, TweenManager tm, float x, float y, float w, float h, String text) {
		this(sb, font, tm, x, y, w, h, text, false);
	}

	public Frame(SpriteBatch sb, BitmapFont font, TweenManager tm, float x, float y, float w, String text) {
		this(sb, font, tm, x, y, w, 0, text, true);
	}

	private Frame(SpriteBatch sb, BitmapFont font, TweenManager tm, float x, float y, float w, float h, String text,
			boolean fitHeight) {
		// The entry and exit points are both (x, y), so the inherited positions never move the
		// frame.
		super(x, y, x, y, 1);
		this.sb = sb;
		this.font = font;
		this.tm = tm;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		// fitHeight must be assigned before setText runs below, or the first height would not be
		// computed from the text.
		this.fitHeight = fitHeight;
		drawingPosition.scaleXY = 0;
		setText(text);
	}

	public void setTexture(TextureRegion texture) {
		showingTexture = texture;
	}

	public void setText(String text) {
		this.text = text;
		// The height is one line per newline-separated part plus two lines of margin. For "a\nb"
		// with a line height of 20, that is (2 + 2) * 20 = 80. Only the constructor that sets
		// fitHeight reaches this, and it takes a font.
		if (fitHeight)
			h = (text.split("\n").length + 2) * font.getLineHeight();
	}

	public void draw() {
		// The origin at w/2, h/2 makes the scale act around the centre, so the box grows and
		// shrinks in place.
		sb.draw(showingTexture, x, y, w / 2, h / 2, w, h, drawingPosition.scaleXY, drawingPosition.scaleXY, 0);
	}

	public void drawText() {
		draw();
		drawOnlyText();
	}

	public void drawOnlyText() {
		font.drawCenterLines(text, x, y, w, h, drawingPosition.scaleXY);
	}

	@Override
	public void startEntryAnimation(float t) {
		// Back.OUT overshoots past 1 briefly before settling, which gives the box a pop as it
		// appears.
		Tween.to(drawingPosition, ParticleAccessor.SCALE_XY, t).target(1).ease(Back.OUT).start(tm);
	}

	@Override
	public void startExitAnimation() {
		Tween.to(drawingPosition, ParticleAccessor.SCALE_XY, 0.25f).target(0).start(tm);
	}

	/** Shrinks away and calls callback once gone. */
	public void startExitAnimation(TweenCallback callback) {
		Tween.to(drawingPosition, ParticleAccessor.SCALE_XY, 0.25f).target(0).setCallback(callback).start(tm);
	}
}
