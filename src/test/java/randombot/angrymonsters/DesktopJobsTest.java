/*
 * Drives the whole desktop game through DesktopGame, one scenario per test. Each test starts with
 * no preferences and no save, optionally writes progress records, then moves the game with taps,
 * drags and held keys at fixed points of the 240x320 screen. Assertions read the shown screens,
 * private fields fetched by reflection, the mocked music and sounds, the recorded platform calls
 * and the save file. Frames are rendered one by one at 1/60 s, so seconds(n) means n * 60 renders,
 * and until keeps rendering while assets load on another thread.
 */
package randombot.angrymonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import randombot.common.MapManager;
import randombot.screens.BaseScreen;

/** One test a desktop job, through AngryMonsters as Main starts it. */
public class DesktopJobsTest {

	@Before
	public void firstRun() {
		// saved appends to the file, so clearing it before each test keeps one test's records out
		// of the next.
		DesktopGame.firstRun();
	}

	private static int[] savedRecords() throws Exception {
		DataInputStream in = new DataInputStream(DesktopGame.save().read());
		// Each record field is a 4-byte int, so a 32-byte file gives 8 ints, which is two records
		// of four.
		int[] records = new int[(int) DesktopGame.save().length() / 4];
		for (int i = 0; i < records.length; i++)
			records[i] = in.readInt();
		in.close();
		return records;
	}

	/** From the menu to level 2 of world 0 (open after level 1), whose board is the test's map. */
	static DesktopGame playLevel2() throws Exception {
		// One record (row 0, column 0, world 0, 3 stars) marks level 1 as done, which is what
		// opens level 2.
		DesktopGame.saved(0, 0, 0, 3);
		DesktopGame g = new DesktopGame();
		g.toSelect();
		g.tap(80, 80);
		g.untilShown(g.game.play, g.game.sand);
		return g;
	}

	@Test
	public void startReachesTheMenuOverTheBeachWithItsBatchLoaded() throws Exception {
		DesktopGame g = new DesktopGame();
		// Right after create, the loading screen and its background are shown, before any asset
		// has finished.
		assertSame(g.game.loading, g.game.showingScreen);
		assertSame(g.game.bgloading, g.game.showingBackgroundScreen);
		g.toMenu();
		assertSame(g.game.menu, g.processor());
		AssetManager am = (AssetManager) DesktopGame.field(g.game, "am");
		for (String atlas : new String[] { "foreground/menu/menu", "background/beach/beach", "foreground/select/select",
				"foreground/info/info" })
			assertTrue(atlas, am.isLoaded("data/textures/screens/" + atlas + ".atlas"));
		verify(g.music.get("Bassa Island - Game Loop.ogg")).play();
	}

	@Test
	public void menuTogglesFlipTheAudioStateAndShareReachesThePlatform() throws Exception {
		DesktopGame g = new DesktopGame();
		g.toMenu();
		// On a fresh menu this tap leaves music on.
		g.tap(112, 184);
		assertTrue(AngryMonsters.musicControl.isMusicActivated());
		// After this tap and half a second of frames, the same point at 112 now flips the music,
		// so this tap opened the toggles.
		g.tap(42, 184);
		g.seconds(0.5f);
		g.tap(112, 184);
		assertFalse(AngryMonsters.musicControl.isMusicActivated());
		g.tap(182, 184);
		assertFalse(AngryMonsters.musicControl.isSoundActivated());
		g.tap(112, 184);
		assertTrue(AngryMonsters.musicControl.isMusicActivated());

		g.tap(42, 114);
		// The share button sends only its title, and it is the only platform call so far.
		assertEquals(Arrays.asList("share Share via"), g.calls);
	}

	@Test
	public void infoLogoAndMoreGamesReachThePlatform() throws Exception {
		DesktopGame g = new DesktopGame();
		g.toMenu();
		g.tap(198, 44);
		g.untilShown(g.game.info, g.game.beach);
		g.seconds(1.5f);
		g.tap(120, 49);
		g.tap(120, 167);
		// Calls are recorded in order, so the first tap must open the URI and the second the
		// market.
		assertEquals(Arrays.asList("openUri http://studio-blog.example/", "openMarket"), g.calls);
		// The key goes to the processor directly, with no frame rendered; back then returns to the
		// menu.
		g.processor().keyDown(Keys.BACKSPACE);
		g.untilShown(g.game.menu, g.game.beach);
	}

	@Test
	public void selectOpensOnlyLevelOneAtFirstSwipesWorldsAndLoadsTheTutorial() throws Exception {
		DesktopGame g = new DesktopGame();
		g.toSelect();
		MapManager mm = (MapManager) DesktopGame.field(g.game, "mm");
		g.tap(80, 80);
		g.seconds(1);
		// On a first run level 2 is still locked, so the tap leaves select showing.
		assertSame(g.game.select, g.game.showingScreen);

		// A swipe left moves to world 1 and a swipe right back to world 0; a second of frames lets
		// each slide finish before the next drag.
		g.drag(200, 200, 100, 200);
		assertEquals(1, mm.world());
		g.seconds(1);
		g.drag(100, 200, 200, 200);
		assertEquals(0, mm.world());
		g.seconds(1);

		// Level 1 of world 0 leads to the tutorial rather than to play.
		g.tap(40, 80);
		g.untilShown(g.game.tutorial, g.game.sand);
	}

	@Test
	public void playTakesTheFacesOfLikeCornersOnlyAndEndsInResult() throws Exception {
		DesktopGame g = playLevel2();
		g.seconds(2);
		// Once the level is playable, input is taken by a gesture detector.
		assertTrue(g.processor() instanceof GestureDetector);
		// The drag runs from the cell at (80, 120) to the one at (160, 200). Its corners are not
		// alike on this map, so the incorrect sound plays and the score stays 0.
		g.frame(1, 1, 3, 3);
		verify(g.sounds.get("incorrect.wav")).play();
		assertEquals(0, DesktopGame.field(g.game.play, "scoreFinal"));

		g.frame(0, 0, 4, 4);
		verify(g.sounds.get("alert.wav")).play();
		verify(g.sounds.get("amazing.wav")).play();
		// The expected score is kept as its factors: 25 * 25 * 98 + 4 + 4 = 61258.
		assertEquals(25 * 25 * 98 + 4 + 4, DesktopGame.field(g.game.play, "scoreFinal"));
		g.untilShown(g.game.result, g.game.sand);
	}

	@Test
	public void tutorialScriptReachesYourTurn() throws Exception {
		final DesktopGame g = new DesktopGame();
		g.toSelect();
		g.tap(40, 80);
		g.untilShown(g.game.tutorial, g.game.sand);
		assertSame(g.game.tutorial, g.processor());
		// Waiting for a gesture detector lets the scripted part run up to the player's turn.
		g.until(() -> g.processor() instanceof GestureDetector);
		assertSame(g.game.tutorial, g.game.showingScreen);
		// The script's two rectangles of like corners took faces.
		verify(g.sounds.get("alert.wav"), times(2)).play();
	}

	@Test
	public void resultNextSavesTheStarsUnlocksTheNextLevelAndMovesOn() throws Exception {
		DesktopGame g = playLevel2();
		g.frame(0, 0, 4, 4);
		g.untilShown(g.game.result, g.game.sand);
		g.seconds(1);
		g.tap(192, 240);
		// The new record (row 0, column 1, world 0, 3 stars) follows the one written before the
		// run.
		assertEquals(Arrays.toString(new int[] { 0, 0, 0, 3, 0, 1, 0, 3 }), Arrays.toString(savedRecords()));
		g.untilShown(g.game.play, g.game.sand);

		// hold keeps the key down for one rendered frame, because the screen polls isKeyPressed
		// rather than reading key events.
		g.hold(Keys.BACKSPACE);
		// Half a second of frames lets the pause box appear before it is tapped.
		g.seconds(0.5f);
		g.tap(93, 187);
		g.untilShown(g.game.select, g.game.beach);
		g.seconds(1.5f);
		// The third cell of the row is now open, thanks to the record just saved.
		g.tap(120, 80);
		g.untilShown(g.game.play, g.game.sand);
	}

	@Test
	public void resultOnTheLastMapSavesItsStarsBeforeLeaving() throws Exception {
		// Every level is played but the last, which the save file's end opens.
		for (int world = 0; world < 4; world++)
			for (int i = 0; i < 5; i++)
				for (int j = 0; j < 5; j++)
					if (world + i + j < 11)
						DesktopGame.saved(i, j, world, 3);
		// The loop saved every level whose world + row + column is below 11, leaving only world 3,
		// row 4, column 4 unplayed. For example, world 3, row 4, column 3 sums to 10 and is saved.
		DesktopGame g = new DesktopGame();
		g.toSelect();
		g.tap(200, 240);
		g.untilShown(g.game.play, g.game.night);
		g.hold(Keys.A);
		g.untilShown(g.game.result, g.game.night);
		g.seconds(1);
		g.tap(192, 240);
		g.tap(192, 240);
		g.untilShown(g.game.select, g.game.beach);
		int[] records = savedRecords();
		// The last record is this map's: row 4, column 4, world 3, with 1 star.
		assertEquals("[4, 4, 3, 1]", Arrays.toString(Arrays.copyOfRange(records, records.length - 4, records.length)));
	}

	@Test
	public void savedProgressIsWhatSelectShowsOnTheNextStart() throws Exception {
		DesktopGame g = playLevel2();
		g.hold(Keys.A);
		g.untilShown(g.game.result, g.game.sand);
		g.seconds(1);
		// This point leaves the result back to select, while (192, 240) goes on to the next level.
		g.tap(48, 240);
		g.untilShown(g.game.select, g.game.beach);

		// A second game on the same temporary home reads the save that was just written.
		DesktopGame next = new DesktopGame();
		next.toSelect();
		// The level at x 160 stays locked, so select remains, while x 120 opens.
		next.tap(160, 80);
		next.seconds(1);
		assertSame(next.game.select, next.game.showingScreen);
		next.tap(120, 80);
		next.untilShown(next.game.play, next.game.sand);
	}

	@Test
	public void backgroundLoopsRunWhileShownAndStopWhenHidden() throws Exception {
		// Each record marks row 0, column 0 of one world as done with 3 stars.
		DesktopGame.saved(0, 0, 0, 3, 0, 0, 1, 3, 0, 0, 2, 3, 0, 0, 3, 3);
		DesktopGame g = new DesktopGame();
		assertBackgroundRuns(g, g.game.bgloading, "texture");
		g.toSelect();
		assertBackgroundRuns(g, g.game.beach, "cloudsx");
		TweenManager tm = (TweenManager) DesktopGame.field(g.game, "tm");
		// Level 2 of world 0, then level 1 of each next world.
		BaseScreen[] backgrounds = { g.game.sand, g.game.midday, g.game.dawn, g.game.night };
		for (int world = 0; world < backgrounds.length; world++) {
			if (world > 0) {
				g.drag(200, 200, 100, 200);
				g.seconds(1.5f);
			}
			g.tap(world == 0 ? 80 : 40, 80);
			g.untilShown(g.game.play, backgrounds[world]);
			// 17 seconds is 1020 frames, long enough for the background loops to cycle while
			// shown.
			g.seconds(17);
			assertTrue(tm.getRunningTweensCount() > 0);
			g.hold(Keys.BACKSPACE);
			g.seconds(0.5f);
			g.tap(93, 187);
			g.untilShown(g.game.select, g.game.beach);
			// Nothing starts again once the background is hidden.
			g.seconds(14);
			// After 14 hidden seconds, the shared tween manager has no tweens left running.
			assertEquals(0, tm.getRunningTweensCount());
		}
		// Dawn's grass strips were left straight for its next show.
		float[] grass = ((Sprite) DesktopGame.field(g.game.dawn, "grassSprite")).getVertices();
		// Equal X1 and X2 means zero shift, as SpriteAccessor measures it.
		assertEquals(grass[SpriteBatch.X1], grass[SpriteBatch.X2], 0);
	}

	private static void assertBackgroundRuns(DesktopGame g, BaseScreen background, String moving) {
		assertSame(background, g.game.showingBackgroundScreen);
		// The field is read before and after half a second; a different, unequal value shows that
		// the loop moved it.
		Object before = DesktopGame.field(background, moving);
		g.seconds(0.5f);
		assertNotSame(before, DesktopGame.field(background, moving));
		assertFalse(before.equals(DesktopGame.field(background, moving)));
	}

	@Test
	public void pauseAndResumeReachTheAdsAndTheExitBoxOpensAgainAfterNo() throws Exception {
		DesktopGame g = new DesktopGame();
		g.toMenu();
		Music music = g.music.get("Bassa Island - Game Loop.ogg");
		g.game.pause();
		// Pausing stops the menu music.
		verify(music).stop();
		g.game.resume();
		// pause hides the ads and resume shows them again, in that order.
		assertEquals(Arrays.asList("showAds 0", "showAds 1"), g.calls);
		g.calls.clear();

		g.processor().keyDown(Keys.BACKSPACE);
		// A second back press while the box waits for an answer adds no second call.
		g.processor().keyDown(Keys.BACKSPACE);
		assertEquals(Arrays.asList("showDecisionBox Exit: Are you sure?"), g.calls);
		// Answer 2 is No, so the application must not exit.
		g.listener.onReceiveAnswer(0, 2);
		verify(g.app, never()).exit();
		g.processor().keyDown(Keys.BACKSPACE);
		// After No, back asks again, so a second call is recorded.
		assertEquals(2, g.calls.size());
		g.listener.onReceiveAnswer(0, 1);
		// Answer 1 is Yes, which exits the application.
		verify(g.app).exit();
	}
}
