/*
 * Maps a tween type to Particle fields: type 0 drives x and y together, type 1 the uniform scale,
 * and any other type the angle-or-alpha field.
 */
package randombot.common.tweenable;

import aurelienribon.tweenengine.TweenAccessor;

public class ParticleAccessor implements TweenAccessor<Particle> {
	
	public static final int 
		POSITION_XY = 0, SCALE_XY = 1, ANGLEorALPHA = 2;

	@Override
	public int getValues(Particle target, int tweenType, float[] returnValues) {
		// The return value tells the engine how many slots were filled: 2 for position and 1 for
		// every other type.
		int ret = 1;
		
		if(tweenType == POSITION_XY) {
			returnValues[0] = target.x;
			returnValues[1] = target.y;
			ret = 2;
		} else if(tweenType == SCALE_XY) {
			returnValues[0] = target.scaleXY;
		} else
			returnValues[0] = target.angleORalpha;
		
		return ret;
	}

	@Override
	public void setValues(Particle target, int tweenType, float[] newValues) {
		// Mirrors getValues, so an unrecognised tween type also writes angleORalpha here.
		if(tweenType == POSITION_XY) {
			target.x = newValues[0];
			target.y = newValues[1];
		} else if(tweenType == SCALE_XY)
			target.scaleXY = newValues[0];
		else
			target.angleORalpha = newValues[0];
	}
}
