/*
 * Drives MapManager's level progress against a 5 by 20 grid of level buttons, covering a saved
 * record log, stepping to the next map across worlds, and unlocking the next level. Each test
 * starts from a first run, and the unlocked state is read back through button status, where 0 is
 * open and 4 is locked.
 */
package randombot.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Before;
import org.junit.Test;

import randombot.angrymonsters.DesktopGame;
import randombot.common.buttons.MultipleButton;

public class MapManagerTest {
	/**
	 * Twenty columns hold four worlds of five columns each.
	 */
	private final MultipleButton[][] levels = new MultipleButton[5][20];
	private final MapManager mm = new MapManager();

	@Before
	public void lockedLevels() {
		DesktopGame.firstRun();
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 20; j++) {
				levels[i][j] = new MultipleButton(null, null, null, 0, 0, 0, 0, 1, 1, 1, 4, "" + j);
				levels[i][j].setTextures(new TextureRegion[5]);
			}
	}

	/**
	 * Maps a level within a world to its column: world 1, j 3 is column 8.
	 */
	private int status(int i, int j, int world) {
		return levels[i][world * 5 + j].getStatus();
	}

	@Test
	public void theRecordLogIsReadInOrderAndOpensTheFirstLockedLevel() throws Exception {
		// Four records of i, j, world and status; the third rewrites level 0,0, so its 2 replaces
		// the earlier 1.
		DesktopGame.saved(0, 0, 0, 1, 0, 1, 0, 3, 0, 0, 0, 2, 2, 3, 1, 1);
		mm.loadProgress(levels);
		assertEquals(2, status(0, 0, 0));
		assertEquals(3, status(0, 1, 0));
		assertEquals(1, status(2, 3, 1));
		// Level 0,2 follows the highest recorded level of world 0, so it opens; 0,3 stays locked.
		assertEquals(0, status(0, 2, 0));
		assertEquals(4, status(0, 3, 0));
		assertEquals(0, mm.world());
	}

	@Test
	public void aCorruptSaveIsDeletedAndLeavesOnlyLevelOneOpen() throws Exception {
		// The second record names world 7, which would index column 35, past the 20 columns.
		DesktopGame.saved(0, 1, 0, 3, 0, 0, 7, 3);
		mm.loadProgress(levels);
		assertFalse(DesktopGame.save().exists());
		assertEquals(0, status(0, 0, 0));
		assertEquals(4, status(0, 1, 0));
	}

	@Test
	public void nextMapMovesAlongAWorldThenToTheNextAndStaysOnTheLast() {
		mm.loadProgress(levels);
		mm.setMap(0, 4);
		// From 0,4 the next map is 1,0 in the same world, so no world change is reported.
		assertFalse(mm.nextMap());
		assertEquals("data/maps/world0/world0_1_0.txt", mm.mapToLoad().path());
		mm.setMap(4, 4);
		// True here marks the step into world 1.
		assertTrue(mm.nextMap());
		assertEquals("data/maps/world1/world1_0_0.txt", mm.mapToLoad().path());
		mm.increaseWorld();
		mm.increaseWorld();
		mm.setMap(4, 4);
		assertFalse(mm.isNextMapAvailable());
		// World 3 is the last, so the map stays at 4,4 even though the call returns true.
		assertTrue(mm.nextMap());
		assertEquals("data/maps/world3/world3_4_4.txt", mm.mapToLoad().path());
	}

	@Test
	public void unlockNextMapOpensTheNextLevelAcrossWorlds() {
		mm.loadProgress(levels);
		mm.setMap(0, 0);
		mm.unlockNextMap();
		assertEquals(0, status(0, 1, 0));
		mm.setMap(4, 4);
		mm.unlockNextMap();
		// Unlocking past 4,4 opens the first level of world 1 and only that one.
		assertEquals(0, status(0, 0, 1));
		assertEquals(4, status(0, 1, 1));
	}
}
