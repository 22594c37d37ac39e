/*
 * Hosts the game in a full-screen Android activity with a banner ad. It builds the ad view and an
 * AndroidActionResolver that holds it, embeds the game as a view, and places the banner over the
 * game at the bottom center.
 */
package randombot.angrymonsters;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AngryMonstersAndroid extends AndroidApplication{
	protected View gameView;
	protected AdView adView;
	private RelativeLayout layout;
	protected AndroidActionResolver resolver;
	/** @see android.app.Activity#onCreate(android.os.Bundle) */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//For no title window
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//For fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		/* Requesting a regular ad. */
 		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
 		
 		
 		// The emulator is registered as a test device, so requests made there get test ads.
 		AdRequest adRequest = new AdRequest();
 		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
 		adView.loadAd(adRequest);
 		adView.setVisibility(View.VISIBLE);
 		
		
		// The resolver must exist before the game, because AngryMonsters receives it in its
		// constructor.
		resolver = new AndroidActionResolver(this,adView);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useAccelerometer = false;
        cfg.useCompass = false;
        cfg.useWakelock = false;
        // Sensors and the wake lock stay off, and the GL 2.0 flag is false.
        cfg.useGL20 = false;
		
        // initializeForView returns a view instead of setting the content, so the game can share a
        // layout with the ad.
        gameView = initializeForView(new AngryMonsters(resolver), cfg);
        layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.LEFT_OF);
                
        // The game view is added first, so the ad added after it is drawn on top.
        layout.addView(gameView);
        layout.addView(adView, params);	
        layout.bringToFront();
        setContentView(layout);
	}
	
}
