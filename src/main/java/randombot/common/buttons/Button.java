package randombot.common.buttons;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import randombot.common.tweenable.ParticleAccessor;

/**
 * A MultipleButton with one texture and no text: same press feedback, hit box and animations.
 */
public class Button extends MultipleButton {

	public Button(SpriteBatch sb, TweenManager tm, float xStartEntry, float yStartEntry, float xStartExit,
			float yStartExit, float w, float h, float scaleXY) {
		super(sb, null, tm, xStartEntry, yStartEntry, xStartExit, yStartExit, w, h, scaleXY, 0, null);
	}

	public void setTextureButton(TextureRegion texture) {
		setTextures(new TextureRegion[] { texture });
	}

	/** Draws the texture mirrored left to right, in the same place. */
	public void drawFlip() {
		sb.draw(showingTexture, drawingPosition.x, drawingPosition.y, srcX, srcY, w, h, -drawingPosition.scaleXY,
				drawingPosition.scaleXY, drawingPosition.angleORalpha);
	}

	/** Moves back to the entry point and calls callback once there. */
	public void startExitAnimation(TweenCallback callback) {
		Tween.to(drawingPosition, ParticleAccessor.POSITION_XY, 0.25f).target(xStartEntry, yStartEntry).setCallback(callback).start(tm);
	}
}
