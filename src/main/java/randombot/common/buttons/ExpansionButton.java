/*
 * A toggle that, when switched open, tweens two more toggles out to its right and lets touches
 * reach them; switching it closed tweens them back under it. The shown flag keeps the side toggles
 * drawn while they slide back. That flag is updated by a callback on the second toggle's exit
 * tween. The open or closed status is the inherited DoubleButton one, which flips on each release.
 */
package randombot.common.buttons;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A DoubleButton that opens two more DoubleButtons in its row: while open they slide out beside
 * it, and on closing they slide back under it. Status 0 is open, 1 closed.
 */
public class ExpansionButton extends DoubleButton {
	private final DoubleButton button1, button2;
	/** The toggles are drawn from opening until they are back under the button. */
	private boolean shown;

	private final TweenCallback hiddenCallback = new TweenCallback() {
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			// The status is re-read when the slide ends rather than the flag simply cleared, so a
			// reopen during the slide keeps the toggles drawn.
			shown = isOpen();
		}
	};

	public ExpansionButton(SpriteBatch sb, TweenManager tm, float xStartEntry, float yStartEntry, float xStartExit,
			float yStartExit, float w, float h, float scaleXY) {
		super(sb, tm, xStartEntry, yStartEntry, xStartExit, yStartExit, w, h, scaleXY);
		// The spacing includes a 10% gap; with w = 40 the step is 44, so the toggles end at the
		// exit x plus 44 and plus 88.
		float step = w * 1.1f;
		button1 = new DoubleButton(sb, tm, xStartExit, yStartExit, xStartExit + step, yStartExit, w, h, scaleXY);
		button2 = new DoubleButton(sb, tm, xStartExit, yStartExit, xStartExit + step * 2, yStartExit, w, h, scaleXY);
	}

	private boolean isOpen() {
		return getStatus() == 0;
	}

	private void slideBack() {
		button1.startExitAnimation();
		button2.startExitAnimation(hiddenCallback);
	}

	@Override
	public void draw() {
		if (shown) {
			button1.draw();
			button2.draw();
		}
		super.draw();
	}

	public DoubleButton getButton1() {
		return button1;
	}

	public DoubleButton getButton2() {
		return button2;
	}

	@Override
	public boolean justTouched(float x, float y) {
		boolean touched = super.justTouched(x, y);
		// While closed, the side toggles are hidden, so touches reach only this button.
		if (isOpen()) {
			touched |= button1.justTouched(x, y);
			touched |= button2.justTouched(x, y);
		}
		return touched;
	}

	@Override
	public boolean justReleased(float x, float y) {
		// super has already flipped the status, so isOpen below reads the new state.
		boolean released = super.justReleased(x, y);
		if (released) {
			if (isOpen()) {
				shown = true;
				button1.startEntryAnimation(0.3f);
				button2.startEntryAnimation(0.3f);
			} else {
				slideBack();
			}
		}
		return released;
	}

	@Override
	public void startExitAnimation() {
		super.startExitAnimation();
		if (isOpen()) {
			// A button leaving while open is switched to closed and its toggles are sent back, so
			// it comes back closed.
			changeStatus(1);
			slideBack();
		}
		shown = false;
	}
}
