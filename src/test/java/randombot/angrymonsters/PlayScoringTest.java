package randombot.angrymonsters;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;

/** Play's scoring rules, on the test's board of world 0 level 2 (all colour 0 but cell 3,3). */
public class PlayScoringTest {

	@Before
	public void firstRun() {
		DesktopGame.firstRun();
	}

	@Test
	public void aLineScoresNothingAndAClearedBoardOverAQuarterOfTheMaximumEarnsTwoStars() throws Exception {
		DesktopGame g = DesktopJobsTest.playLevel2();
		g.frame(0, 0, 0, 4);
		g.frame(0, 0, 4, 0);
		assertEquals(0, DesktopGame.field(g.game.play, "scoreFinal"));
		for (Sound sound : g.sounds.values())
			verify(sound, never()).play();

		// Four rectangles clear the 5x5 board: 98 * (4^2 + 6^2 + 6^2 + 9^2) plus their spans, 16574,
		// between a quarter and a third of the maximum, 25 * (25 * 99.9) = 62437.
		g.frame(0, 0, 1, 1);
		g.frame(0, 2, 1, 4);
		g.frame(2, 0, 4, 1);
		g.frame(2, 2, 4, 4);
		assertEquals(16574, DesktopGame.field(g.game.play, "scoreFinal"));
		g.untilShown(g.game.result, g.game.sand);
		g.seconds(1);
		g.tap(48, 240);
		DataInputStream in = new DataInputStream(DesktopGame.save().read());
		in.skipBytes(16);
		assertEquals(0, in.readInt());
		assertEquals(1, in.readInt());
		assertEquals(0, in.readInt());
		assertEquals(2, in.readInt());
		in.close();
	}
}
