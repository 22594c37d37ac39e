/*
 * Desktop launcher that first packs texture atlases from dataPC into data, then opens the game in
 * a 240x320 window. It also serves as the game's IActionResolver, logging the actions it does not
 * carry out. Its one working dialog is the yes/no box, shown with Swing.
 */
package randombot.angrymonsters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.tools.imagepacker.TexturePacker2;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class Main implements IActionResolver {
	private static Main application;
	
	public static void main(String[] args) {
		// A single Main instance is created and reused as the resolver.
		if(application == null){
			application = new Main();
		}
		// With hacer_packer set to true, the atlases are rebuilt on every launch before the window
		// opens.
		boolean hacer_packer = true;
		if(hacer_packer){
			// Background pages are fixed at 1024x1024, because each minimum equals its maximum,
			// with 2 pixels of padding, mipmapped minification and nearest magnification.
			TexturePacker2.Settings s = new TexturePacker2.Settings();
			s.maxHeight = 1024;
			s.minHeight = 1024;
			s.maxWidth = 1024;
			s.minWidth = 1024;
			s.paddingX = 2;
			s.paddingY = 2;
			s.filterMin = Texture.TextureFilter.MipMapLinearNearest;
			s.filterMag = Texture.TextureFilter.Nearest;
			
			// Loading pages start at 256x256 and keep the default maximum.
			TexturePacker2.Settings s2 = new TexturePacker2.Settings();
			s2. minHeight = 256;
			s2. minWidth = 256;
			s2.paddingX = 2;
			s2.paddingY = 2;
			s2.filterMin = Texture.TextureFilter.MipMapLinearNearest;
			s2.filterMag = Texture.TextureFilter.Nearest;
			
			// Menu, tutorial and result pages start at 512x512 and are capped at 512 wide.
			TexturePacker2.Settings s4 = new TexturePacker2.Settings();
			s4. minHeight = 512;
			s4. minWidth = 512;
			s4.maxWidth = 512;
			s4.paddingX = 2;
			s4.paddingY = 2;
			s4.filterMin = Texture.TextureFilter.MipMapLinearNearest;
			s4.filterMag = Texture.TextureFilter.Nearest;
			
			// Info, select and play pages start at 1024x1024, without duplicated edge padding.
			TexturePacker2.Settings s3 = new TexturePacker2.Settings();
			s3. minHeight = 1024;
			s3. minWidth = 1024;
			s3.filterMin = Texture.TextureFilter.MipMapLinearNearest;
			s3.filterMag = Texture.TextureFilter.Nearest;
			s3.paddingX = 2;
			s3.paddingY = 2;
			s3.duplicatePadding = false;
			
			// Each call packs the images of one input folder into an atlas with the given name in
			// the output folder.
			TexturePacker2.process(s, "dataPC/textures/screens/background/beach", "data/textures/screens/background/beach", "beach");
			TexturePacker2.process(s, "dataPC/textures/screens/background/sand", "data/textures/screens/background/sand", "sand");
			TexturePacker2.process(s, "dataPC/textures/screens/background/dawn", "data/textures/screens/background/dawn", "dawn");
			TexturePacker2.process(s, "dataPC/textures/screens/background/midday", "data/textures/screens/background/midday", "midday");
			TexturePacker2.process(s, "dataPC/textures/screens/background/night", "data/textures/screens/background/night", "night");
			
			TexturePacker2.process(s3, "dataPC/textures/screens/foreground/info", "data/textures/screens/foreground/info", "info");
			TexturePacker2.process(s3, "dataPC/textures/screens/foreground/select", "data/textures/screens/foreground/select", "select");
			TexturePacker2.process(s3, "dataPC/textures/screens/foreground/play", "data/textures/screens/foreground/play", "play");
			
			TexturePacker2.process(s4, "dataPC/textures/screens/foreground/menu", "data/textures/screens/foreground/menu", "menu");
			TexturePacker2.process(s4, "dataPC/textures/screens/foreground/tutorial", "data/textures/screens/foreground/tutorial", "tutorial");
			TexturePacker2.process(s4, "dataPC/textures/screens/foreground/result", "data/textures/screens/foreground/result", "result");
			
			TexturePacker2.process(s2, "dataPC/textures/screens/loading/", "data/textures/screens/loading/", "loading");
			
		}
		// The window is 240 wide and 320 high, and false turns off the GL 2.0 flag.
		new LwjglApplication(new AngryMonsters(application), "Angry Blocks", 240, 320, false);
	}
	@Override
	public void openUri(String uri) {
		// The methods without a desktop version only log what would have happened.
		Gdx.app.log("TOAST","would have open URL");
	}
	@Override
	public void openMarket() {
		Gdx.app.log("TOAST","would have open MARKET");
	}
	@Override
	public void showToast(CharSequence toastMessage, boolean toastDuration) {
		Gdx.app.log("TOAST","would have show toast "+toastMessage+": "+toastDuration);
	}
	@Override
	public void showAlertBox(String alertBoxTitle, String alertBoxMessage,
			String alertBoxButtonText) {
		Gdx.app.log("TOAST","would have show alert box "+alertBoxTitle+": "+alertBoxMessage);
	}
	@Override
	public void showDecisionBox(String alertBoxTitle,
			String alertBoxQuestion, String answerA, String answerB, final AnswerListener ql, final int question) {
		// The dialog runs later on the Swing event thread, so this returns at once and
		// onReceiveAnswer is called on that thread.
		SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                        // The title, question and answer labels passed in are not used; the dialog
                        // always shows its own fixed text.
                        int wantedClose = JOptionPane.showConfirmDialog(null,"Seguro?",
                        		"Salir", JOptionPane.YES_NO_OPTION);
                        // Yes maps to answer 1, while No or closing the window maps to 2, which
                        // AngryMonsters treats as declining.
                        if(wantedClose == JOptionPane.YES_OPTION){
                        	ql.onReceiveAnswer(question, 1);//yes
                        }else{
                        	ql.onReceiveAnswer(question, 2);//no, or closed
                        }
            }
        });
		
	}
	@Override
	public void share(String title, String subject) {
		Gdx.app.log("Sharing",title+" "+subject);
	}
	@Override
	public void showAds(int show) {
		// The show value is not logged.
		Gdx.app.log("showAds", "");
	}
}
