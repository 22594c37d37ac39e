/*
 * Runs the Android activity under Robolectric and checks each resolver service from outside the UI
 * thread. A helper starts each call on a fresh thread, waits for it, then idles the main looper so
 * the posted Runnable runs before the assertions. Started intents are read back from the shadow
 * activity, and toasts and dialogs from the Robolectric shadows. One test goes through the game's
 * own exit question. It answers No, then Yes, and checks that the activity finishes only after
 * Yes.
 */
package randombot.angrymonsters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AngryMonstersAndroidTest {
	private AngryMonstersAndroid activity;

	@Before
	public void start() {
		// setup drives the activity through creation, start and resume, so its layout, ad view and
		// resolver exist before each test.
		activity = Robolectric.buildActivity(AngryMonstersAndroid.class).setup().get();
	}

	/** Calls the service from another thread, as the game's render thread does, then runs the UI thread. */
	private void fromGameThread(Runnable call) throws InterruptedException {
		Thread thread = new Thread(call);
		thread.start();
		// join makes sure runOnUiThread has posted the Runnable before the looper is idled; idling
		// first could run nothing.
		thread.join();
		// Runs the queued UI-thread work, which here is the Runnable the resolver posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		// Takes the oldest intent not yet taken, so successive calls read the started activities
		// in order.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsTheGameViewWithTheLoadedAdViewAtTheBottomCentre() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
		// The game view comes first and the ad view second, so the ad sits over the game.
		assertEquals(2, layout.getChildCount());
		assertSame(activity.gameView, layout.getChildAt(0));
		assertSame(activity.adView, layout.getChildAt(1));
		int[] rules = ((RelativeLayout.LayoutParams) activity.adView.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
		// The ad view has been given a request at start and is visible until the game hides it.
		assertTrue(activity.adView.getRequest() != null);
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
	}

	@Test
	public void openUriAndOpenMarketStartAView() throws InterruptedException {
		fromGameThread(new Runnable() {
			public void run() {
				activity.resolver.openUri("http://studio-blog.example/");
			}
		});
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://studio-blog.example/", view.getDataString());

		fromGameThread(new Runnable() {
			public void run() {
				activity.resolver.openMarket();
			}
		});
		view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The id is the activity's package name, as openMarket appends it.
		assertEquals("market://details?id=randombot.angrymonsters", view.getDataString());
	}

	@Test
	public void shareStartsAChooserOfPlainText() throws InterruptedException {
		fromGameThread(new Runnable() {
			public void run() {
				activity.resolver.share("Share via", "Let's play");
			}
		});
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		// The chooser carries the send intent as EXTRA_INTENT, and the text is inside that intent,
		// not on the chooser.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Let's play", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void showToastIsLongOnlyWhenAsked() throws InterruptedException {
		fromGameThread(new Runnable() {
			public void run() {
				activity.resolver.showToast("saved", true);
			}
		});
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		fromGameThread(new Runnable() {
			public void run() {
				activity.resolver.showToast("again", false);
			}
		});
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void showAlertBoxShowsTitleMessageAndOneButton() throws InterruptedException {
		fromGameThread(new Runnable() {
			public void run() {
				activity.resolver.showAlertBox("Title", "Message", "OK");
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Title", shadowOf(dialog).getTitle());
		assertEquals("Message", shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// showAlertBox sets only a positive button, so the negative one stays hidden.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void exitQuestionAnsweredNoOpensAgainAndYesFinishes() throws InterruptedException {
		// The exit question is asked by the game itself, taken from the listener the
		// AndroidApplication runs.
		final AngryMonsters game = (AngryMonsters) ((AndroidApplication) activity).getApplicationListener();
		Runnable back = new Runnable() {
			public void run() {
				game.tryToClose();
			}
		};
		fromGameThread(back);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(first).getTitle());
		assertEquals("Are you sure?", shadowOf(first).getMessage());
		assertEquals("No", first.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// No is the negative button, which reports answer 2, so the activity must keep running.
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		fromGameThread(back);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		// A new dialog object shows that the question can be asked again after No.
		assertNotSame(first, second);
		assertEquals("Yes", second.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Yes is the positive button, which reports answer 1, after which the activity is
		// finishing.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showAdsHidesOnZeroAndShowsOnOne() throws InterruptedException {
		fromGameThread(new Runnable() {
			public void run() {
				activity.resolver.showAds(0);
			}
		});
		// 0 maps to GONE and any other value to VISIBLE.
		assertEquals(View.GONE, activity.adView.getVisibility());
		fromGameThread(new Runnable() {
			public void run() {
				activity.resolver.showAds(1);
			}
		});
		assertEquals(View.VISIBLE, activity.adView.getVisibility());
	}
}
