/*
 * Base for screens that share the game, sprite batch, font, tween manager and asset manager, and
 * take input through InputAdapter. Subclasses must supply render and draw. The lifecycle and
 * loading hooks do nothing by default, so a screen overrides only the ones it needs.
 */
package randombot.screens;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import randombot.angrymonsters.AngryMonsters;
import randombot.common.BitmapFont;

public abstract class BaseScreen extends InputAdapter {
	
	protected AssetManager am;
	protected AngryMonsters game;
	protected boolean created;
	protected BitmapFont font;
	protected SpriteBatch sb;
	protected TweenManager tm;

	public BaseScreen(AngryMonsters game, SpriteBatch sb, BitmapFont font, TweenManager tm, AssetManager am) {
		this.game = game;
		this.sb = sb;
		this.font = font;
		this.tm = tm;
		this.am = am;
		
		created = false;
	}
	
	public abstract void render(float delta);
	
	public abstract void draw();
	
	public void hide() {}

	public void pause() {}

	public void resume() {}

	public void show() {}

	public void create() {}
	
	public void load() {}
	
	public void unload() {}
	
	public void postLoading() {}
}
