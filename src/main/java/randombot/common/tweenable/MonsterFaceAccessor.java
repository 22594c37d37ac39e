/*
 * Lets the tween engine animate a Monster.Face through its alpha alone; tweenType is ignored, so
 * every tween on a Face drives alpha as one value.
 */
package randombot.common.tweenable;

import aurelienribon.tweenengine.TweenAccessor;

import randombot.objects.Monster;

public class MonsterFaceAccessor implements TweenAccessor<Monster.Face> {

	@Override
	public int getValues(Monster.Face target, int tweenType, float[] returnValues) {
		returnValues[0] = target.alpha;
		return 1;
	}

	@Override
	public void setValues(Monster.Face target, int tweenType, float[] newValues) {
		target.alpha = newValues[0];
	}
}
