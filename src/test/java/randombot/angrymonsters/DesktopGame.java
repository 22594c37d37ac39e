package randombot.angrymonsters;

import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * AngryMonsters as Main starts it, in a 240x320 window, but with no window: real files, preferences
 * and natives under a temporary home; graphics, GL, input and audio mocked. Frames are driven as
 * LwjglApplication drives them, and touches and keys go to the input processor the shown screen set.
 */
public class DesktopGame implements IActionResolver {
	public static final File HOME;
	static {
		try {
			HOME = Files.createTempDirectory("angryblocks").toFile();
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		System.setProperty("user.home", HOME.getPath());
		GdxNativesLoader.load();
		Gdx.files = new LwjglFiles();
	}

	public final AngryMonsters game;
	/** What the game asked of its platform, in order. */
	public final List<String> calls = new ArrayList<String>();
	public AnswerListener listener;
	public final Set<Integer> keysHeld = new HashSet<Integer>();
	/** Music and sounds by file name. */
	public final Map<String, Music> music = new HashMap<String, Music>();
	public final Map<String, Sound> sounds = new HashMap<String, Sound>();
	public final Application app = mock(Application.class);
	private InputProcessor processor;

	/** Deletes the preferences and the save file: the next game is a first run. */
	public static void firstRun() {
		Gdx.files.external(".prefs").deleteDirectory();
		Gdx.files.external("RBGames").deleteDirectory();
	}

	/** Appends progress records (row, column, world, stars) to the save file. */
	public static void saved(int... records) throws IOException {
		DataOutputStream out = new DataOutputStream(save().write(true));
		for (int r : records)
			out.writeInt(r);
		out.close();
	}

	public static FileHandle save() {
		return Gdx.files.external("/RBGames/save.bin");
	}

	public DesktopGame() {
		Gdx.files = new LwjglFiles();
		when(app.getType()).thenReturn(ApplicationType.Desktop);
		when(app.getPreferences(anyString())).thenAnswer(i -> new LwjglPreferences((String) i.getArgument(0)));
		Gdx.app = app;
		GL10 gl = mock(GL10.class);
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(240);
		when(graphics.getHeight()).thenReturn(320);
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		when(graphics.getGL10()).thenReturn(gl);
		when(graphics.getGLCommon()).thenReturn(gl);
		Gdx.graphics = graphics;
		Gdx.gl = Gdx.gl10 = gl;
		Gdx.gl11 = null;
		Gdx.gl20 = null;
		Input input = mock(Input.class);
		doAnswer(i -> processor = i.getArgument(0)).when(input).setInputProcessor(any());
		when(input.getInputProcessor()).thenAnswer(i -> processor);
		when(input.isKeyPressed(anyInt())).thenAnswer(i -> keysHeld.contains(i.getArgument(0)));
		Gdx.input = input;
		Audio audio = mock(Audio.class);
		when(audio.newMusic(any())).thenAnswer(i -> {
			Music m = mock(Music.class);
			music.put(((FileHandle) i.getArgument(0)).name(), m);
			return m;
		});
		when(audio.newSound(any())).thenAnswer(i -> {
			Sound s = mock(Sound.class);
			sounds.put(((FileHandle) i.getArgument(0)).name(), s);
			return s;
		});
		Gdx.audio = audio;
		game = new AngryMonsters(this);
		game.create();
	}

	/** A private field of the game's, read as the test's window on its state. */
	public static Object field(Object target, String name) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	public InputProcessor processor() {
		return processor;
	}

	public void seconds(float seconds) {
		for (int i = 0; i < seconds * 60; i++)
			game.render();
	}

	/** Renders frames until the condition holds; assets load on another thread meanwhile. */
	public void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("condition not reached");
			game.render();
			Thread.sleep(1);
		}
	}

	public void untilShown(final Object screen, final Object background) throws Exception {
		until(() -> game.showingScreen == screen && game.showingBackgroundScreen == background);
	}

	public void tap(int x, int y) {
		processor.touchDown(x, y, 0, 0);
		game.render();
		processor.touchUp(x, y, 0, 0);
		game.render();
	}

	public void drag(int x1, int y1, int x2, int y2) {
		processor.touchDown(x1, y1, 0, 0);
		game.render();
		processor.touchDragged((x1 + x2) / 2, (y1 + y2) / 2, 0);
		game.render();
		processor.touchDragged(x2, y2, 0);
		game.render();
		processor.touchUp(x2, y2, 0, 0);
		game.render();
	}

	/** Drags on the board from cell (i1, j1) to (i2, j2); cells are 40 px apart, row 0 at y 80. */
	public void frame(int i1, int j1, int i2, int j2) {
		drag(40 * (j1 + 1), 80 + 40 * i1, 40 * (j2 + 1), 80 + 40 * i2);
	}

	/** Holds a key for a frame, as Play and the Tutorial poll it. */
	public void hold(int key) {
		keysHeld.add(key);
		game.render();
		keysHeld.remove(key);
	}

	public void toMenu() throws Exception {
		untilShown(game.menu, game.beach);
		seconds(1.5f);
	}

	public void toSelect() throws Exception {
		toMenu();
		tap(70, 44);
		untilShown(game.select, game.beach);
		seconds(1.5f);
	}

	@Override
	public void openUri(String uri) {
		calls.add("openUri " + uri);
	}

	@Override
	public void openMarket() {
		calls.add("openMarket");
	}

	@Override
	public void showToast(CharSequence toastMessage, boolean toastDuration) {
		calls.add("showToast " + toastMessage);
	}

	@Override
	public void showAlertBox(String alertBoxTitle, String alertBoxMessage, String alertBoxButtonText) {
		calls.add("showAlertBox " + alertBoxTitle);
	}

	@Override
	public void showDecisionBox(String alertBoxTitle, String alertBoxQuestion, String answerA, String answerB,
			AnswerListener ql, int question) {
		calls.add("showDecisionBox " + alertBoxTitle + ": " + alertBoxQuestion);
		listener = ql;
	}

	@Override
	public void share(String title, String subject) {
		calls.add("share " + title);
	}

	@Override
	public void showAds(int show) {
		calls.add("showAds " + show);
	}
}
