/*
 * Lets the tween engine animate a libGDX Color. Every tween type is treated alike: all four
 * channels are read and written in the order r, g, b, a.
 */
package randombot.common.tweenable;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;

/**
 * Every tween type reads and writes r, g, b and a.
 */
public class ColorAccessor implements TweenAccessor<Color> {

	@Override
	public int getValues(Color target, int tweenType, float[] returnValues) {
		returnValues[0] = target.r;
		returnValues[1] = target.g;
		returnValues[2] = target.b;
		returnValues[3] = target.a;
		return 4;
	}

	@Override
	public void setValues(Color target, int tweenType, float[] newValues) {
		target.set(newValues[0], newValues[1], newValues[2], newValues[3]);
	}
}
