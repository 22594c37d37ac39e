/*
 * Carries the game's platform requests to Android. Each public method wraps its work in a Runnable
 * and posts it with runOnUiThread, so a caller on another thread never touches views or starts
 * activities itself. Opening a URI and opening the store page share one helper that fires an
 * ACTION_VIEW intent. The dialogs, the toast, the share chooser and the ad toggle each build their
 * Android object inside their own Runnable. The activity and the ad view are fixed at construction
 * and used by every later call.
 */
package randombot.angrymonsters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * The Android platform services. The game calls them from its render thread, so each one runs on
 * the UI thread.
 */
public class AndroidActionResolver implements IActionResolver {
	private final Activity activity;
	private final View adView;

	public AndroidActionResolver(Activity activity, View adView) {
		this.activity = activity;
		this.adView = adView;
	}

	/**
	 * The string is parsed only when the Runnable runs, on the UI thread, and the view intent is
	 * started from there.
	 */
	private void startView(final String uri) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
			}
		});
	}

	@Override
	public void openUri(String uri) {
		startView(uri);
	}

	@Override
	public void openMarket() {
		startView("market://details?id=" + activity.getPackageName());
	}

	@Override
	public void showToast(final CharSequence toastMessage, final boolean toastDuration) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// true selects LENGTH_LONG and false selects LENGTH_SHORT.
				Toast.makeText(activity, toastMessage, toastDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void showAlertBox(final String alertBoxTitle, final String alertBoxMessage, final String alertBoxButtonText) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The single button has a null listener, so pressing it only closes the dialog.
				new AlertDialog.Builder(activity).setTitle(alertBoxTitle).setMessage(alertBoxMessage)
						.setPositiveButton(alertBoxButtonText, null).show();
			}
		});
	}

	@Override
	public void showDecisionBox(final String alertBoxTitle, final String alertBoxQuestion, final String answerA,
			final String answerB, final AnswerListener ql, final int question) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each answer is reported with the question id. answerA, the positive button,
				// gives 1 and answerB gives 2. A cancel also gives 2, so a dismissed dialog reads
				// the same as choosing answerB.
				new AlertDialog.Builder(activity).setTitle(alertBoxTitle).setMessage(alertBoxQuestion)
						.setPositiveButton(answerA, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ql.onReceiveAnswer(question, 1);
							}
						}).setNegativeButton(answerB, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ql.onReceiveAnswer(question, 2);
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								ql.onReceiveAnswer(question, 2);
							}
						}).show();
			}
		});
	}

	@Override
	public void share(final String title, final String subject) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The subject travels inside the send intent as EXTRA_TEXT; title only heads the
				// chooser that wraps it.
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, subject);
				activity.startActivity(Intent.createChooser(send, title));
			}
		});
	}

	@Override
	public void showAds(final int show) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only 0 hides the ad view, and GONE also frees its layout space; any other value
				// shows it.
				adView.setVisibility(show == 0 ? View.GONE : View.VISIBLE);
			}
		});
	}
}
