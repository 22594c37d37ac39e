/*
 * Exercises the button classes on one TweenManager advanced by hand. Each test first plays the
 * entry animation until it rests, then checks how touches and releases flip a DoubleButton's
 * status and texture, how an ExpansionButton passes touches to its two toggles only while open,
 * and when exit callbacks fire. The Particle accessor is registered once for the whole class.
 */
package randombot.common.buttons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.BeforeClass;
import org.junit.Test;

import randombot.common.Frame;
import randombot.common.tweenable.Particle;
import randombot.common.tweenable.ParticleAccessor;

public class ButtonsTest {
	/**
	 * JUnit 4 builds a new instance per test, so each test gets a fresh manager; the two textures
	 * are compared by identity.
	 */
	private final TweenManager tm = new TweenManager();
	private final TextureRegion on = new TextureRegion(), off = new TextureRegion();

	@BeforeClass
	public static void registerAccessor() {
		Tween.registerAccessor(Particle.class, new ParticleAccessor());
	}

	/** Advances the tweens as the game does, one 1/60 s frame at a time. */
	private void frames(float seconds) {
		// Half a second gives about 30 steps.
		for (float t = 0; t < seconds; t += 1 / 60f)
			tm.update(1 / 60f);
	}

	@Test
	public void doubleButtonFlipsOnlyOnAReleaseInsideItAfterATouchOnIt() {
		DoubleButton button = new DoubleButton(null, tm, 0, 0, 100, 100, 50, 50, 0.5f);
		button.setTexturesDoubleButton(on, off, true);
		button.startEntryAnimation(0.3f);
		// Half a second outlasts the 0.3 s entry, so the button rests before any touch.
		frames(0.5f);

		// A release with no touch before it is refused; of the two points only 120,120 lands on
		// the button.
		assertFalse(button.justReleased(120, 120));
		assertFalse(button.justTouched(10, 10));
		assertTrue(button.justTouched(120, 120));
		// Releasing off the button after touching it leaves status 0 and the on texture.
		assertFalse(button.justReleased(300, 300));
		assertEquals(0, button.getStatus());
		assertSame(on, button.showingTexture);

		button.justTouched(120, 120);
		// A touch and a release both on the button flip it to status 1 and the off texture.
		assertTrue(button.justReleased(130, 130));
		assertEquals(1, button.getStatus());
		assertSame(off, button.showingTexture);
	}

	@Test
	public void onlyAnOpenExpansionButtonPassesTouchesToItsToggles() {
		ExpansionButton expansion = new ExpansionButton(null, tm, -100, 10, 10, 10, 50, 50, 0.5f);
		expansion.setTexturesDoubleButton(on, off, false);
		DoubleButton music = expansion.getButton1(), sound = expansion.getButton2();
		music.setTexturesDoubleButton(on, off, true);
		sound.setTexturesDoubleButton(on, off, true);
		expansion.startEntryAnimation(0.3f);
		frames(0.5f);
		// Open, the toggles rest at x 65 and 120, beside the button at x 10.
		float musicX = 80, soundX = 135;

		// While closed, a touch at a toggle's place reaches neither the expansion nor the toggle.
		assertFalse(expansion.justTouched(musicX, 20));
		assertFalse(music.justReleased(musicX, 20));

		expansion.justTouched(20, 20);
		// Tapping the expansion itself opens it and shows the on texture.
		assertTrue(expansion.justReleased(20, 20));
		assertSame(on, expansion.showingTexture);
		// Lets the toggles slide out to their resting places.
		frames(0.5f);
		// Open, a touch at the sound toggle is accepted, and releasing there flips sound to 1.
		assertTrue(expansion.justTouched(soundX, 20));
		assertTrue(sound.justReleased(soundX, 20));
		assertEquals(1, sound.getStatus());

		expansion.justTouched(20, 20);
		assertTrue(expansion.justReleased(20, 20));
		// A second tap closes it, shows off, and after the toggles withdraw they take no touches.
		assertSame(off, expansion.showingTexture);
		frames(0.5f);
		assertFalse(expansion.justTouched(musicX, 20));
		assertFalse(music.justReleased(musicX, 20));
	}

	@Test
	public void exitCallbacksRunOnlyOnceTheAnimationHasEnded() {
		// An array lets the anonymous callback count calls while the reference stays final.
		final int[] calls = new int[1];
		TweenCallback callback = new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				calls[0]++;
			}
		};
		Button button = new Button(null, tm, 0, 0, 100, 100, 50, 50, 0.5f);
		button.startEntryAnimation(0.3f);
		frames(0.5f);
		Frame frame = new Frame(null, tm, 0, 0, 100, 100);
		frame.startEntryAnimation(0.3f);
		frames(0.5f);

		button.startExitAnimation(callback);
		frame.startExitAnimation(callback);
		frames(0.2f);
		// After 0.2 s both exit animations are still running, so no callback has fired.
		assertEquals(0, calls[0]);
		frames(0.1f);
		// By 0.3 s both have ended, and each callback has run exactly once.
		assertEquals(2, calls[0]);
	}
}
