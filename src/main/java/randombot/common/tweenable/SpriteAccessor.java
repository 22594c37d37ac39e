package randombot.common.tweenable;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * One value: how far the sprite's top edge is shifted along x against its bottom edge. It lives in
 * the sprite's vertices, so setSize or setPosition clears it.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {

	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		float[] v = target.getVertices();
		returnValues[0] = v[SpriteBatch.X2] - v[SpriteBatch.X1];
		return 1;
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		float[] v = target.getVertices();
		v[SpriteBatch.X2] = v[SpriteBatch.X1] + newValues[0];
		v[SpriteBatch.X3] = v[SpriteBatch.X4] + newValues[0];
	}
}
