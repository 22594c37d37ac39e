/*
 * Shows the outcome of a finished level: up to three stars, a text frame with the map result and
 * score, and select, repeat and next buttons. updateInfo must run before show, since it sets the
 * star count, the frame text and whether a further map exists. The button exits save the star
 * count through the MapManager. They then either return to the play screen or go through Loading
 * with the level-select and beach screens as targets.
 */
package randombot.screens.foreground;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import randombot.angrymonsters.AngryMonsters;
import randombot.common.AudioManager;
import randombot.common.BitmapFont;
import randombot.common.Frame;
import randombot.common.MapManager;
import randombot.common.Star;
import randombot.common.buttons.Button;
import randombot.screens.BaseScreen;

public class Result extends BaseScreen{

	private Button repeat, next, select;
	private Star[] stars;
	private Frame frame;
	private int screenw, screenh, numStars;
	private boolean nextLevel, congratulations;
	private float wh;
	private MapManager mm;
	
	public Result(AngryMonsters game, SpriteBatch sb, BitmapFont font,
			TweenManager tm, AssetManager am, MapManager mm) {
		super(game, sb, font, tm, am);
		this.mm = mm;
	}

	@Override
	public void create() {
		if(!created){
			created = true;
			nextLevel = true;
			congratulations = false;
			screenw = Gdx.graphics.getWidth();
			screenh = Gdx.graphics.getHeight();
		
			// Buttons sit 2*wh below the middle of the screen at 1/5, 1/2 and 4/5 of the width,
			// each shifted left by half its width; on a 500-wide screen their centres are 100, 250
			// and 400.
			wh = AngryMonsters.changeResolution(50);
			float wh2 = wh/2;
			float screeny = screenh/2-wh*2;
			float seleX = screenw/5-wh2;
			float repeX = screenw/2-wh2;
			float nextX = 4*screenw/5-wh2;
			
			repeat = new Button(sb, tm, repeX, 0, repeX, screeny, wh, wh,0.65f);
			next = new Button(sb, tm, screenw, 0, nextX, screeny, wh, wh,0.65f);
			select = new Button(sb, tm, -wh, 0, seleX, screeny, wh, wh,0.65f);
			
			stars = new Star[3];
			// Stars are offsetX - 5 wide and centred on the quarter points, with the middle one
			// wh/12 higher; on a 480-wide screen each is 115 wide and rests at x = 62.5, 182.5 and
			// 302.5.
			float offsetX = screenw/4;
			float offsetXstartEntry = screenw/2;
			float yStartExit2 = screenh/2+wh*1.35f;
			float yStartExit13 = yStartExit2-wh/12;
			
			stars[0] = new Star(sb, tm, -(offsetX-5)/2, screenh, offsetX-(offsetX-5)/2, yStartExit13, (offsetX-5));
			stars[1] = new Star(sb, tm, offsetXstartEntry-(offsetX-5)/2, screenh, offsetX*2-(offsetX-5)/2, yStartExit2, (offsetX-5));
			stars[2] = new Star(sb, tm, offsetXstartEntry*2-(offsetX-5)/2, screenh, offsetX*3-(offsetX-5)/2, yStartExit13, (offsetX-5));
			
			// The frame sits just above the buttons, spans the middle 80% of the width, and starts
			// with the map's result text until updateInfo replaces it.
			float frameX = screenw*0.1f;
			float frameY = screeny+wh;
			float frameWidth = screenw*0.8f;
			frame = new Frame(sb, font, tm, frameX, frameY , frameWidth, mm.toResult());
		}
	}
	
	@Override
	public void draw() {
		select.draw();
		repeat.draw();
		next.draw();
		frame.drawText();
		// The array always holds three stars, but only the first numStars are drawn here and sent
		// exit animations in hide.
		for(int i=0;i<numStars;i++)
			stars[i].draw();
	}
	
	@Override
	public void hide(){
		repeat.startExitAnimation();
		next.startExitAnimation();
		select.startExitAnimation();
		frame.startExitAnimation();
		for(int i=0;i<numStars;i++)
			stars[i].startExitAnimation();
	}
	
	@Override
	public boolean keyDown(int keycode) {
		if(keycode == Keys.BACKSPACE || keycode == Keys.BACK){
			// The back key goes through Loading without saving progress. Level select and beach
			// are the targets, and select, beach, info and menu are prepared.
			game.loading.setScreens(game.select, game.beach,game.select,game.beach, game.info,game.menu);
			game.setBackgroundScreen(game.bgloading);
			game.setScreen(game.loading);
		}
		return false;
	}

	@Override
	public void load() {
		AudioManager mc = AngryMonsters.musicControl;
		mc.load(mc.M_ISLAND_VACATION, mc.S_CROWD);
		am.load("data/textures/screens/foreground/result/result.atlas", TextureAtlas.class);
	}
	
	@Override
	public void postLoading() {
		AudioManager mc = AngryMonsters.musicControl;
		mc.postLoading(mc.M_ISLAND_VACATION, mc.S_CROWD);
		TextureAtlas a = am.get("data/textures/screens/foreground/result/result.atlas", TextureAtlas.class);
		TextureAtlas.AtlasRegion st = a.findRegion("star"); 
		stars[0].setTexture(st);
		stars[1].setTexture(st);
		stars[2].setTexture(st);
		repeat.setTextureButton(a.findRegion("repeat"));
		next.setTextureButton(a.findRegion("next"));
		select.setTextureButton(a.findRegion("select"));
		frame.setTexture(a.findRegion("box"));
	}

	@Override
	public void render(float delta) {		
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
		AudioManager mc = AngryMonsters.musicControl;
		mc.playSound(mc.S_CROWD);
		// Any count other than 2 or 3 falls to the else branch and starts only the first star; the
		// second argument rises by 0.5 per star.
		if(numStars == 3){
			stars[0].startEntryAnimation(0.5f, 0.5f, 30);
			stars[1].startEntryAnimation(0.5f, 1, 0);
			stars[2].startEntryAnimation(0.5f, 1.5f, 330);
		}else if(numStars == 2){
			stars[0].startEntryAnimation(0.5f, 0.5f, 30);
			stars[1].startEntryAnimation(0.5f, 1, 0);
		}else
			stars[0].startEntryAnimation(0.5f, 0.5f, 30);
		
		repeat.startEntryAnimation(0.3f);
		next.startEntryAnimation(0.3f);
		select.startEntryAnimation(0.3f);
		frame.startEntryAnimation(0.75f);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Only the first pointer is handled, so a second finger neither presses nor releases any
		// button.
		if(pointer == 0){
			y = screenh-y;
			select.justTouched(x, y);
			repeat.justTouched(x, y);
			next.justTouched(x, y);
		}
		
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if(pointer == 0){
			y = screenh-y;
			// Releases are checked in the order select, repeat, next, and the chain stops at the
			// first button that reports one.
			if(select.justReleased(x, y)){
				mm.saveProgress(numStars);
				game.loading.setScreens(game.select, game.beach,game.select,game.beach, game.menu,game.info);
				game.setBackgroundScreen(game.bgloading);
				game.setScreen(game.loading);
				
			}else if(repeat.justReleased(x, y)){
				mm.saveProgress(numStars);
				game.setScreen(game.play);
			}else if(next.justReleased(x, y)){
				// With a further map available, progress is saved and play moves on, going through
				// Loading when nextMap returns true. Otherwise the first tap only shows the
				// congratulations text, and the second saves progress and returns to level selection.
				if(nextLevel){
					mm.saveProgress(numStars);
					if(mm.nextMap()){
						game.loading.setScreens(game.select, game.beach,game.select,game.beach, game.menu,game.info);
						game.setBackgroundScreen(game.bgloading);
						game.setScreen(game.loading);
					}else
						game.setScreen(game.play);
				}else if(!congratulations){
					congratulations = true;
					frame.setText("Congrats\n\nYou Win");
				}else{
					mm.saveProgress(numStars);
					game.loading.setScreens(game.select, game.beach,game.select,game.beach, game.menu,game.info);
					game.setBackgroundScreen(game.bgloading);
					game.setScreen(game.loading);
				}
			}
		}
		
		return false;
	}
	
	@Override
	public void unload() {
		am.unload("data/textures/screens/foreground/result/result.atlas");
	}

	/**
	 * show reads the numStars set here, so this must run first. unlockNextMap runs before
	 * isNextMapAvailable, and the frame shows the map result with the score on the next line.
	 */
	public void updateInfo(int score, int stars) {
		mm.unlockNextMap();
		frame.setText(mm.toResult()+"\n"+score);
		numStars = stars;
		nextLevel = mm.isNextMapAvailable();
	}
	
}
