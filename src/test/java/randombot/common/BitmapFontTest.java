/*
 * Checks that BitmapFont refuses a font descriptor without its leading info line, by writing a
 * copy of a real descriptor minus its first line into the home folder and loading it with the real
 * page image.
 */
package randombot.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import org.junit.Test;

import randombot.angrymonsters.DesktopGame;

public class BitmapFontTest {

	@Test(expected = GdxRuntimeException.class)
	public void aFontFileWhoseFirstLineIsNotInfoIsRefused() {
		new DesktopGame();
		String font = Gdx.files.internal("data/textures/font/Gabriola.fnt").readString();
		FileHandle noInfo = Gdx.files.absolute(new java.io.File(DesktopGame.HOME, "noinfo.fnt").getPath());
		// Keeps everything after the first newline and overwrites any earlier copy.
		noInfo.writeString(font.substring(font.indexOf('\n') + 1), false);
		new BitmapFont(null, Gdx.files.internal("data/textures/font/Gabriola.png"), noInfo);
	}
}
