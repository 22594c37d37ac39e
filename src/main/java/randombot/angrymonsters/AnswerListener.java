/*
 * Callback that receives a dialog's answer code together with the question id that opened it.
 */
package randombot.angrymonsters;

public interface AnswerListener {
	
		public void onReceiveAnswer(int question, int answer);
}
