/*
 * Runs the game's lifecycle. create builds one SpriteBatch, font, AssetManager, TweenManager and
 * MapManager, hands them to the screens, and starts with the loading foreground over the loading
 * background. Each frame updates the background screen, then the foreground, then all tweens, and
 * draws both inside one batch. Screens change only through setScreen and setBackgroundScreen,
 * which pass the target through a transition screen. Ads, store, links, sharing and the exit
 * dialog go to the IActionResolver given to the constructor, and its dialog answers come back
 * through onReceiveAnswer.
 */
package randombot.angrymonsters;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import randombot.common.AudioManager;
import randombot.common.BitmapFont;
import randombot.common.MapManager;
import randombot.common.tweenable.ColorAccessor;
import randombot.common.tweenable.MonsterFaceAccessor;
import randombot.common.tweenable.OrthographicCameraAccessor;
import randombot.common.tweenable.Particle;
import randombot.common.tweenable.ParticleAccessor;
import randombot.common.tweenable.SpriteAccessor;
import randombot.objects.Monster;
import randombot.screens.BaseScreen;
import randombot.screens.background.BGLoading;
import randombot.screens.background.Beach;
import randombot.screens.background.Dawn;
import randombot.screens.background.Midday;
import randombot.screens.background.Night;
import randombot.screens.background.Sand;
import randombot.screens.foreground.Info;
import randombot.screens.foreground.Loading;
import randombot.screens.foreground.Menu;
import randombot.screens.foreground.Play;
import randombot.screens.foreground.Result;
import randombot.screens.foreground.Select;
import randombot.screens.transition.BGTransitionScreen;
import randombot.screens.transition.TransitionScreen;

public class AngryMonsters implements ApplicationListener, AnswerListener {
	private AssetManager am;
	/**
	 * Static so screens can reach audio without holding this object; it is null until create has
	 * run.
	 */
	public static AudioManager musicControl;
	
	private SpriteBatch sb;
	private BitmapFont font;
	private IActionResolver actionResolver;
	/**
	 * Static preference store named "angryBlocks", assigned in create, so it is null before that.
	 */
	public static Preferences settings;
	//Screens
	public Beach beach;
	public Sand sand;
	public Dawn dawn;
	public Midday midday;
	public Night night;
	public Menu menu;
	public Loading	loading;
	public Select select;
	public Play play;
	public Play.Tutorial tutorial;
	public Result result;
	public Info info;
	public BGLoading bgloading;
	//end Screens
	private TweenManager tm;
	private TransitionScreen transitionScreen;
	private BGTransitionScreen backgroundTransitionScreen;
	private MapManager mm;
	/**
	 * The foreground and background screens that render updates and draws each frame; the two
	 * setters replace them with whatever the transition screens return.
	 */
	public BaseScreen showingScreen;
	public BaseScreen showingBackgroundScreen;
	/**
	 * True while an exit dialog is open or the app is exiting, so tryToClose cannot open a second
	 * dialog.
	 */
	private boolean close;
	private Graphics graphics;
	
	public AngryMonsters(IActionResolver actionResolver) {
		this.actionResolver = actionResolver;
	}
	
	/**
	 * Scales a value by the window size: width_height is multiplied by (height + width), then by
	 * 0.001901, the sum of the two factors; on a 240x320 window, 20 gives 20 * 560 * 0.001901 =
	 * 21.29.
	 */
	public static float changeResolution (float width_height){
		float aux = Gdx.graphics.getHeight()*width_height+Gdx.graphics.getWidth()*width_height;
		return 0.000201f*aux + 0.0017f*aux;
	}
	
	@Override
	public void create() {
		this.close = false;
		am = new AssetManager();
		// One batch with room for 300 sprites, shared by every screen so both layers are drawn in
		// a single begin/end.
		sb = new SpriteBatch(300);
		font = new BitmapFont(sb, 
				Gdx.files.internal("data/textures/font/Gabriola.png"), //textura
				Gdx.files.internal("data/textures/font/Gabriola.fnt"));//fuente
		font.setScale(changeResolution(20));
        settings = Gdx.app.getPreferences("angryBlocks");
        musicControl = new AudioManager(am);
		
		// The attribute limit and accessors are set before any screen is built, so they are in
		// place before the TweenManager is handed out.
		Tween.setCombinedAttributesLimit(4);
		Tween.registerAccessor(Monster.Face.class, new MonsterFaceAccessor());
		Tween.registerAccessor(Color.class, new ColorAccessor());
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		Tween.registerAccessor(Particle.class, new ParticleAccessor());
		Tween.registerAccessor(OrthographicCamera.class, new OrthographicCameraAccessor());
		
		tm = new TweenManager();		
		mm = new MapManager();
		
		//Background Screens
		beach = new Beach(this,sb,tm,am,mm);
		bgloading = new BGLoading(sb);
		sand = new Sand(this,sb,tm,am);
		dawn = new Dawn(this,sb,tm,am);
		midday = new Midday(this,sb,tm,am);
		night = new Night(this,sb,tm,am);
		//End Background Screens
		//Screens
		menu = new Menu(this,sb,font,tm,am); 
		loading = new Loading(this,sb,tm,am);
		info = new Info(this,sb,tm,am);
		select = new Select(this,sb,font,tm,am,mm);
		play = new Play(this,sb,font,tm,am,mm);
		// Tutorial is an inner class of Play, so it is built through the play instance, which must
		// already exist.
		tutorial = play.new Tutorial(this,sb,font,tm,am);
		result = new Result(this,sb,font,tm,am,mm);
		//end Screens
		Gdx.input.setCatchBackKey(true);
		
		// The first screens are assigned directly, without a transition, because nothing is
		// showing yet.
		showingBackgroundScreen = bgloading;
		showingScreen = loading;
		
		transitionScreen = new TransitionScreen(this);
		backgroundTransitionScreen = new BGTransitionScreen(this);
		// loading gets its target screens before create and show run.
		loading.setScreens(menu, beach, menu, beach, select, info);
		loading.create();//preparo colocar bien
		loading.show();
		// Cached here because render reads it every frame.
		graphics = Gdx.graphics;
	}
	@Override
	public void dispose() {
		musicControl.dispose();
		font.dispose();
		sb.dispose();
		am.dispose();
		// Ends the whole process once the shared resources are released.
		System.exit(0);
	}
	@Override
	public void pause() {
		// Passes 0 on pause and 1 on resume; the resolver decides what each value does.
		actionResolver.showAds(0);
		musicControl.forceStopMusic();
		this.showingScreen.pause();
	}
	
	@Override
	public void render() {
		float delta = graphics.getDeltaTime();
		// Both screens update before the tweens advance, and the frame is drawn only after all
		// updates.
		showingBackgroundScreen.render(delta);
		showingScreen.render(delta);
		tm.update(delta);
		
		// The background draws first so the foreground lands on top of it in the same batch.
		sb.begin();
		showingBackgroundScreen.draw();
		showingScreen.draw();
		sb.end();
	}

	@Override
	public void resize(int width, int height) {
		/*
		 * Note that you should never rely on the width and height arguments 
		 * of this method, but rather always ask Gdx.graphics.getWidth() 
		 * and Gdx.graphics.getHeight(), or use the width and height of the 
		 * camera you set up for your rendering.
		 */
	}

	@Override
	public void resume() {
		actionResolver.showAds(1);
		musicControl.forcePlayMusic();
		this.showingScreen.resume();
	}
	public void mostrarMarket() {
		actionResolver.openMarket();
	}
	public void mostrarURL(String uri) {
		actionResolver.openUri(uri);
	}
	public void share(String title, String text){
		actionResolver.share(title, text);
	}
	
	public void setScreen(BaseScreen nextScreen){//Foreground
		// The screen shown is the one the transition's initializer returns, not nextScreen itself.
		showingScreen = transitionScreen.initializer(nextScreen);
	}
	public void setBackgroundScreen(BaseScreen nextScreen){//Background
		showingBackgroundScreen = backgroundTransitionScreen.initializer(nextScreen);
	}
	public void tryToClose(){
		// A repeat call while the dialog is open does nothing, because close is already true.
		if(!this.close){
			this.close = true;
			actionResolver.showDecisionBox("Exit","Are you sure?","Yes","No", this,0);
		}
	}


	@Override
	public void onReceiveAnswer(int question, int answer) {
		// Question 0 is the exit dialog: answer 1 exits, and any other answer clears close so the
		// dialog can be opened again.
		if(question == 0){//exit
			if(answer == 1){//yes
				this.close = true;
				Gdx.app.exit();
			}else{
				this.close = false;
			}
		}
	}
	
}
