/*
 * Checks that the audio settings are stored inverted, so a stored false means on and a stored true
 * means off, both when a new AudioManager reads them and after it toggles sound and is disposed.
 */
package randombot.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;

import org.junit.Test;

import randombot.angrymonsters.AngryMonsters;
import randombot.angrymonsters.DesktopGame;

public class AudioManagerTest {

	@Test
	public void settingsAreKeptInverted() {
		DesktopGame.firstRun();
		new DesktopGame();
		Preferences settings = AngryMonsters.settings;
		// A first run leaves music on while its key reads false.
		assertTrue(AngryMonsters.musicControl.isMusicActivated());
		assertFalse(settings.getBoolean("music"));

		settings.putBoolean("music", true);
		AudioManager audio = new AudioManager(new AssetManager());
		// The stored true reads as music off; sound, never set here, counts as on.
		assertFalse(audio.isMusicActivated());
		assertTrue(audio.isSoundActivated());
		audio.changeSoundState();
		audio.dispose();
		// Sound was toggled off, so it is kept as true.
		assertTrue(settings.getBoolean("sound"));
		assertTrue(settings.getBoolean("music"));
	}
}
