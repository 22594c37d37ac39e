/*
 * A mutable holder of position, uniform scale and one angle-or-alpha value, tweened through
 * ParticleAccessor.
 */
package randombot.common.tweenable;

public class Particle {
	public float x, y, scaleXY, angleORalpha;
	
	public Particle(float x, float y, float scaleXY, float angle) {
		this.x = x;
		this.y = y;
		this.scaleXY = scaleXY;
		angleORalpha = angle;
	}
}
