package randombot.common.tweenable;

/**
 * Base of everything that tweens between an entry point and an exit point. drawingPosition starts
 * at the entry point with scale 1 and angle 0; scaleXY is kept for the subclasses that use it.
 */
public abstract class Tweenable {
	protected float xStartEntry, yStartEntry, xStartExit, yStartExit, scaleXY;
	protected Particle drawingPosition;

	public Tweenable(float xStartEntry, float yStartEntry, float xStartExit, float yStartExit, float scaleXY) {
		this.xStartEntry = xStartEntry;
		this.yStartEntry = yStartEntry;
		this.xStartExit = xStartExit;
		this.yStartExit = yStartExit;
		this.scaleXY = scaleXY;
		drawingPosition = new Particle(xStartEntry, yStartEntry, 1, 0);
	}

	public void startEntryAnimation(float t) {}

	public abstract void startExitAnimation();
}
