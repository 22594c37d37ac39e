/*
 * Platform actions the game asks its host for: opening links or the store, toasts, alert dialogs
 * and yes/no dialogs answered through an AnswerListener, sharing, and ad visibility.
 */
package randombot.angrymonsters;

public interface IActionResolver {
	
	public void openUri(String uri);
	public void openMarket();
	
	public void showToast(CharSequence toastMessage, boolean toastDuration);
	public void showAlertBox(String alertBoxTitle, String alertBoxMessage, String alertBoxButtonText);
	public void showDecisionBox(String alertBoxTitle, String alertBoxQuestion, String answerA, String answerB, AnswerListener ql, int question);
	
	public void share(String title, String subject);
	
	public void showAds(int show);
}
