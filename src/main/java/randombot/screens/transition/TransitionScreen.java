/*
 * Runs the same two-phase handoff for the game's main screen and clears to a fixed colour every
 * frame, drawing the screen captured at construction until initializer supplies the target.
 */
package randombot.screens.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;

import randombot.angrymonsters.AngryMonsters;
import randombot.screens.BaseScreen;

public class TransitionScreen extends BaseScreen{
	private BaseScreen actualScreen, nextScreen;
	private float alpha;
	private boolean backTrack;
	
	public TransitionScreen(AngryMonsters game) {
		super(game, null, null, null, null);
		actualScreen = game.showingScreen;
	}



	@Override
	public void draw() {
		actualScreen.draw();
	}

	public BaseScreen initializer(BaseScreen screen) {
		actualScreen.hide();
		nextScreen = screen;
		alpha = 1.0f;
		backTrack = false;
		return this;
	}



	@Override
	public void render(float delta) {	
		Gdx.gl.glClearColor(251 / 255f, 240 / 255f, 171 / 255f, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if(backTrack){
			if(alpha >= 1f)
				game.showingScreen = nextScreen;
			else
				alpha += delta * 4;
		}
		else{
			// Unlike the background version, alpha is not reset to 0 here, so the rise starts from
			// whatever negative value it overshot to.
			if(alpha <= 0) {
				nextScreen.show();
				backTrack = true;
				actualScreen = nextScreen;
			}
			else
				alpha -= delta * 4;
		}
	}

}
