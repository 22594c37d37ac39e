/*
 * Shows an information screen of three textured buttons on the centre line: a logo, a more-games
 * button and a credits button. create lays them out once from the screen size, load queues their
 * atlas and postLoading assigns its regions, so postLoading needs both to have run. Touches reach
 * every button with y flipped, and a release on the logo or the more-games button hands off to the
 * game.
 */
package randombot.screens.foreground;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import randombot.angrymonsters.AngryMonsters;
import randombot.common.buttons.Button;
import randombot.screens.BaseScreen;

public class Info extends BaseScreen{
	
	private Button logo_rb, moregames, credits;
	private float screenw;
	private int screenh;
	
	
	public Info(AngryMonsters game, SpriteBatch sb, TweenManager tm, AssetManager am){
		super(game,sb,null,tm,am);
	}
	
	@Override
	public void create() {
		if(!created){
			created = true;
			screenw = Gdx.graphics.getWidth();
			screenh = Gdx.graphics.getHeight();
			
			// Each x is half the screen width minus half the button width, which centres that
			// button; rby puts the logo's top edge at 95% of the screen height, and moregames sits
			// 5 pixels below the logo.
			float halfw = screenw/2;
			float rb_w = AngryMonsters.changeResolution(125);
			float rb_h = AngryMonsters.changeResolution(62);
			float gp_w = AngryMonsters.changeResolution(80);
			float gp_h = AngryMonsters.changeResolution(150);
			
			float gpx = halfw-gp_w/2;
			float rbx = halfw-rb_w/2;
			float rby = screenh*0.95f-rb_h;
			float morey = rby - 5 - gp_h;
			float creditsy = morey - rb_h/2;
			
			logo_rb = new Button(sb,tm,rbx,screenh,rbx,rby,rb_w,rb_h,0.5f);
			moregames = new Button(sb,tm,gpx,-gp_h,gpx,morey, gp_w, gp_h, 0.5f);
			// Credits is 1.8 times as wide as moregames, so its x is recomputed to keep it
			// centred, and its first x argument is that value negated.
			float gpx2 = halfw-(gp_w/2*1.8f);
			credits = new Button(sb,tm,-gpx2,creditsy,gpx2,creditsy, gp_w*1.8f, rb_h/1.8f, 0.5f);
		}
	}
	
	@Override
	public void draw() {
		moregames.draw();
		credits.draw();
		logo_rb.draw();
	}
	
	@Override
	public void hide(){
		moregames.startExitAnimation();
		logo_rb.startExitAnimation();
		credits.startExitAnimation();
	}
	
	@Override
	public boolean keyDown(int keycode) {
		if(keycode == Keys.BACKSPACE || keycode == Keys.BACK)
			game.setScreen(game.menu);
		return false;
	}

	@Override
	public void load() {
		am.load("data/textures/screens/foreground/info/info.atlas", TextureAtlas.class);
	}
	
	@Override
	public void postLoading() {
		TextureAtlas ta = am.get("data/textures/screens/foreground/info/info.atlas", TextureAtlas.class);
		logo_rb.setTextureButton(ta.findRegion("logo_rb"));
		moregames.setTextureButton(ta.findRegion("moregames"));
		credits.setTextureButton(ta.findRegion("credits"));
	}

	@Override
	public void render(float delta) {
		
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
		logo_rb.startEntryAnimation(1);
		moregames.startEntryAnimation(1.2f);
		credits.startEntryAnimation(1.4f);
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// libGDX reports touch y from the top edge, while these buttons are laid out from the
		// bottom; on an 800-pixel-high screen a touch at y = 100 becomes 700.
		y = screenh - y;
		logo_rb.justTouched(x, y);
		moregames.justTouched(x, y);
		credits.justTouched(x, y);
		
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		y = screenh - y;
		// The else-if chain stops at the first button whose justReleased returns true, so buttons
		// later in the chain are not asked about that release.
		if(logo_rb.justReleased(x, y))
			game.mostrarURL("http://studio-blog.example/");
		else if(moregames.justReleased(x, y))
			game.mostrarMarket();
		else
			credits.justReleased(x, y);
		return false;
	}

	@Override
	public void unload() {
		am.unload("data/textures/screens/foreground/info/info.atlas");		
	}
	
}
