/*
 * Shows a four-frame animation centred on screen during loading. render clears the screen to a
 * fixed colour and advances the frame over time, and draw paints the current frame. Only the
 * sprite batch is passed to the base; the other base fields are null, and create(atlas) must run
 * before render or draw.
 */
package randombot.screens.background;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import randombot.angrymonsters.AngryMonsters;
import randombot.screens.BaseScreen;

public class BGLoading extends BaseScreen {
	private int texture;
	private float deltaSum, w, h, x, y;
	private TextureRegion[] cangrejo;
	

	public BGLoading(SpriteBatch sb) {
		super(null, sb, null, null, null);
	}
	
	public void create(TextureAtlas atlas) {
		cangrejo = new TextureRegion[]{
			atlas.findRegion("cangrejo0"),
			atlas.findRegion("cangrejo1"),
			atlas.findRegion("cangrejo2"),
			atlas.findRegion("cangrejo3")
		};
		
		texture = 0;
		
		w = AngryMonsters.changeResolution(140f);
		h = AngryMonsters.changeResolution(70f);
		
		// Gdx.graphics.getWidth()/2 is integer division, so an odd width such as 801 gives 400
		// before half the sprite width is subtracted.
		x = Gdx.graphics.getWidth()/2 - w/2f;
		y = Gdx.graphics.getHeight()/2 - h/2f;
		
		deltaSum = 0f;
	}
	
	public void draw() {
		sb.draw(cangrejo[texture], x, y, w, h);
	}

	public void render(float delta) {
		GLCommon gl = Gdx.gl;
		gl.glClearColor(251f/255f, 240f/255f, 171f/255f, 1);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
        // cycle through the four animation frames every 0.2 seconds
        deltaSum += delta;
        if(deltaSum > 0.2f) {
        	// Resetting to zero drops any time past 0.2 s instead of carrying it over, and the
        	// modulo wraps frame 3 back to frame 0.
        	deltaSum = 0f;
        	texture++;
        	texture %= 4;
        }
	}
	
	public void resume() {}
}
