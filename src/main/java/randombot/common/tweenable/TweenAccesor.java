package randombot.common.tweenable;

/**
 * Same method shapes as TweenAccessor; getValues returns how many values it wrote.
 */
public interface TweenAccesor<T> {
	public int getValues(T target, int tweenType, float[] returnValues);
	public void setValues(T target, int tweenType, float[] newValues);
}
