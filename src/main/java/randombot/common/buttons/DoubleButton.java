package randombot.common.buttons;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A two-state button: status 0 shows the "on" texture, status 1 the "off" one. Each release on it
 * flips the state.
 */
public class DoubleButton extends Button {

	public DoubleButton(SpriteBatch sb, TweenManager tm, float xStartEntry, float yStartEntry, float xStartExit,
			float yStartExit, float w, float h, float scaleXY) {
		super(sb, tm, xStartEntry, yStartEntry, xStartExit, yStartExit, w, h, scaleXY);
	}

	public void setTexturesDoubleButton(TextureRegion on, TextureRegion off, boolean state) {
		changeOnlyStatus(state ? 0 : 1);
		setTextures(new TextureRegion[] { on, off });
	}

	@Override
	public boolean justReleased(float x, float y) {
		boolean released = super.justReleased(x, y);
		if (released)
			changeStatus(1 - getStatus());
		return released;
	}
}
