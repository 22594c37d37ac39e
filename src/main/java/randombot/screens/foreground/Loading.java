/*
 * Runs a loading screen between other screens. setScreens names the next foreground and background
 * screens and the screens to prepare. show unloads the set prepared on the previous visit and
 * queues load for each new one, then render drives the AssetManager. Once assets finish, render
 * creates and post-loads one screen per frame, then switches to the two targets.
 */
package randombot.screens.foreground;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import randombot.angrymonsters.AngryMonsters;
import randombot.screens.BaseScreen;

public class Loading extends BaseScreen{

	private NinePatch barraLoading, progresoLoading;
	private float barraW, barraH, barraX, barraY, logoWH, logoY;
	private TextureAtlas atlas;
	private BaseScreen[] screensToLoad = null, screensToUnload = null;
	private BaseScreen nextScreen, nextBGScreen;
	private int cont;
	private float incremento, progreso;
	
	public Loading(AngryMonsters game ,SpriteBatch sb, TweenManager tm, AssetManager am){
		super(game,sb,null,tm,am);
	}

	@Override
	public void create() {
		if(!created){
			created = true;
			// On a 480x800 screen halfw is 240, so the bar is 360 wide at x = 60, logoWH is 144,
			// barraH is about 20.6 and barraY about 189.7, centring the bar on a quarter of the
			// height.
			float halfw = Gdx.graphics.getWidth()/2;
			logoWH = halfw*0.6f;
			logoY = Gdx.graphics.getHeight()/2;
			
			barraW = halfw*1.5f;
			barraH = logoWH/7;
			barraX = halfw-barraW/2;
			barraY = logoY*0.5f - barraH/2;
			
			atlas = new TextureAtlas("data/textures/screens/loading/loading.atlas");
			// The 4-pixel NinePatch borders keep the bar's edges unstretched at any width.
			barraLoading = new NinePatch(atlas.findRegion("loadbarbg"), 4, 4, 4, 4);
			progresoLoading = new NinePatch(atlas.findRegion("loadbar"), 4, 4, 4, 4);
			
			game.bgloading.create(atlas);
		}
		
	}
	
	@Override
	public void draw() {
		barraLoading.draw(sb, barraX, barraY, barraW, barraH);
		// The progress patch is drawn over the background bar, with its width scaled by progreso.
		progresoLoading.draw(sb, barraX, barraY, barraW*progreso, barraH);
	}
	
	@Override
	public void render(float delta) {
		// Asset loading fills up to 75% of the bar, then each prepared screen adds 0.25 divided by
		// the screen count; with 4 screens each adds 0.0625. The final branch sets the bar to 1.
		if(am.update()) {
			if(cont<screensToLoad.length){
				screensToLoad[cont].create();
				screensToLoad[cont].postLoading();
				progreso += incremento;
				cont++;
			}
			else{
				progreso = 1;
				game.setScreen(nextScreen);
				game.setBackgroundScreen(nextBGScreen);
			}
		}
		else
			progreso = am.getProgress()*0.75f;
	}
	
	public void setScreens(BaseScreen nextScreen, BaseScreen nextBGScreen, BaseScreen... screensToLoad){
		this.nextScreen = nextScreen;
		this.nextBGScreen = nextBGScreen;
		this.screensToLoad = screensToLoad;
	}
	
	@Override
	public void show(){
		Gdx.input.setInputProcessor(null);
		if(screensToUnload != null)
			for(int i=0;i<screensToUnload.length;i++)
				screensToUnload[i].unload();

		// setScreens must run before show, which reads screensToLoad; the set is kept so the next
		// show can unload it.
		screensToUnload = new BaseScreen[screensToLoad.length];
		for(int i=0;i<screensToLoad.length;i++){
			BaseScreen screen = screensToLoad[i];
			screen.load();
			screensToUnload[i] = screen;
		}
		
		progreso = 0.05f;
		cont = 0;
		incremento = 0.25f/screensToLoad.length;
	}

}
