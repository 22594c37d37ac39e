/*
 * Hands the game's background over to another screen: alpha falls from 1 to 0 while the old screen
 * is drawn, then the new one is shown and drawn while alpha climbs back to 1, and only then is it
 * installed.
 */
package randombot.screens.transition;

import randombot.angrymonsters.AngryMonsters;
import randombot.screens.BaseScreen;

public class BGTransitionScreen extends BaseScreen{
	private BaseScreen actualScreen, nextScreen;
	private float alpha;
	private boolean backTrack;
	
	public BGTransitionScreen(AngryMonsters game) {
		super(game, null, null, null, null);
		actualScreen = game.showingBackgroundScreen;
	}
	


	@Override
	public void draw() {
		actualScreen.draw();
	}


	@Override
	public void show() {
	}

	public BaseScreen initializer(BaseScreen screen) {
		nextScreen = screen;
		alpha = 1.0f;
		backTrack = false;
		actualScreen.hide();
		return this;
	}



	@Override
	public void render(float delta) {	

		if(backTrack){
			if(alpha >= 1f) {
				game.showingBackgroundScreen = nextScreen;
			}
			else
				alpha += delta * 4;
		}
		else{
			// At 4 units per second, each phase lasts about 0.25 seconds.
			if(alpha <= 0) {
				backTrack = true;
				alpha = 0;
				actualScreen = nextScreen;
				actualScreen.show();
			}
			else
				alpha -= delta * 4;
		}
	}

}
