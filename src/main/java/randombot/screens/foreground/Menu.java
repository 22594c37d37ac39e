/*
 * Runs the main menu: play, info and share buttons, plus an expansion button that holds the music
 * and sound toggles. create lays them out once. load queues the menu music on the shared
 * AudioManager and the atlas on the AssetManager, and postLoading applies textures and the current
 * audio on/off state once both are ready. show starts the music, takes input and animates the
 * buttons in. Releases switch screens, toggle audio state or share a message.
 */
package randombot.screens.foreground;

import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import randombot.angrymonsters.AngryMonsters;
import randombot.common.AudioManager;
import randombot.common.BitmapFont;
import randombot.common.buttons.Button;
import randombot.common.buttons.DoubleButton;
import randombot.common.buttons.ExpansionButton;
import randombot.screens.BaseScreen;

public class Menu extends BaseScreen{

	private Button info, share, play;
	private DoubleButton sound, music;
	private ExpansionButton soundmusic;
	private int screenw, screenh;
	
	public Menu(AngryMonsters game, SpriteBatch sb, BitmapFont font, TweenManager tm, AssetManager am){
		super(game,sb,font,tm,am);
	}
	
	@Override
	public void create() {
		if(!created){
			created = true;
			
			screenw = Gdx.graphics.getWidth();
			screenh = Gdx.graphics.getHeight();

			// Buttons are wh square and stack down from the top, with a 12-pixel top margin and
			// 6-pixel gaps; if wh were 60 on an 800-high screen, playy would be 728, morey 662 and
			// musicy 596.
			float wh = AngryMonsters.changeResolution(60);
			// screenw is an int, so this halving is integer division, done before widening to
			// float.
			float halfw = screenw/2;
			int paddingX = 10;
			int paddingY = 12;
			float playy = screenh-wh-paddingY;
			float morey = playy-wh-6;
			float musicy = morey-wh-6;
			
			info = new Button(sb, tm, screenw, playy, screenw-paddingX-wh, playy,wh,wh,0.5f);
			share = new Button(sb, tm, -halfw, morey, paddingX, morey,wh,wh,0.5f);
			float wh2 = wh*2;
			float difX = AngryMonsters.changeResolution(3);
			// Play is twice as wide as the other buttons and is shifted left by a scaled 3 pixels.
			play = new Button(sb, tm, paddingX-difX, screenh, paddingX-difX, playy, wh2, wh, 0.65f);
			soundmusic = new ExpansionButton(sb, tm, -halfw, musicy, paddingX, musicy,wh,wh,0.5f);
			// The music and sound toggles are the expansion button's own sub-buttons. They are
			// drawn, animated and touched only through soundmusic, and receive no calls of their
			// own in draw, hide, show or touchDown.
			music = soundmusic.getButton1();
			sound = soundmusic.getButton2();
		}
	}
	
	@Override
	public void draw() {
		soundmusic.draw();
		info.draw();
		play.draw();
		share.draw();
	}
	
	@Override
	public void hide(){
		soundmusic.startExitAnimation();
		info.startExitAnimation();
		play.startExitAnimation();
		share.startExitAnimation();
	}
	
	@Override
	public boolean keyDown(int keycode) {
		if(keycode == Keys.BACKSPACE || keycode == Keys.BACK)
			game.tryToClose();
		return false;
	}

	@Override
	public void load() {
		AudioManager mc = AngryMonsters.musicControl;
		mc.load(mc.M_BASSA_ISLAND);
		am.load("data/textures/screens/foreground/menu/menu.atlas", TextureAtlas.class);
	}
	
	@Override
	public void postLoading() {
		TextureAtlas ta = am.get("data/textures/screens/foreground/menu/menu.atlas", TextureAtlas.class);
		AudioManager mc = AngryMonsters.musicControl;
		// Each toggle starts on the texture that matches the AudioManager's current music or sound
		// setting, while the expansion button starts in its false state with the less/more
		// textures.
		music.setTexturesDoubleButton(ta.findRegion("musicon"), ta.findRegion("musicoff"), mc.isMusicActivated());
		sound.setTexturesDoubleButton(ta.findRegion("soundon"), ta.findRegion("soundoff"), mc.isSoundActivated());
		soundmusic.setTexturesDoubleButton(ta.findRegion("less"), ta.findRegion("more"), false);
		info.setTextureButton(ta.findRegion("info"));
		share.setTextureButton(ta.findRegion("share"));
		play.setTextureButton(ta.findRegion("play"));
		mc.postLoading(mc.M_BASSA_ISLAND);
	}

	@Override
	public void render(float delta) {
		
	}

	@Override
	public void show() {
		AudioManager mc = AngryMonsters.musicControl;
		mc.playMusic(mc.M_BASSA_ISLAND);
		Gdx.input.setInputProcessor(this);
		// Entry delays step by 0.2 from 0.6, so the buttons arrive one after another.
		info.startEntryAnimation(0.6f,TweenEquations.easeOutBack);
		play.startEntryAnimation(0.8f,TweenEquations.easeOutBack);
		share.startEntryAnimation(1.0f,TweenEquations.easeOutBack);
		soundmusic.startEntryAnimation(1.2f,TweenEquations.easeOutBack);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		y = screenh-y;
		info.justTouched(x, y);
		play.justTouched(x, y);
		soundmusic.justTouched(x, y);
		share.justTouched(x, y);
		
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		y = screenh-y;
		// Releases are checked in order and stop at the first hit. soundmusic.justReleased is
		// called only when no other button, including the music and sound toggles, reports the
		// release.
		if(info.justReleased(x, y))
			game.setScreen(game.info);
		else if(play.justReleased(x, y))
			game.setScreen(game.select);
		else if(music.justReleased(x, y)){
			AudioManager mc = AngryMonsters.musicControl;
			mc.changeMusicState();
			
		}else if(sound.justReleased(x, y)){
			AudioManager mc = AngryMonsters.musicControl;
			mc.changeSoundState();
		}
		else if(share.justReleased(x, y)){
			game.share("Share via","Let's play Angry Monsters! http://share-link.example/");
		}else
			soundmusic.justReleased(x, y);
		
		return false;
	}

	@Override
	public void unload() {
		AngryMonsters.musicControl.unload();
		am.unload("data/textures/screens/foreground/menu/menu.atlas");
	}
	
	
}
