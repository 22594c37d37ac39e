/*
 * Lets the tween engine animate an orthographic camera's x, y and zoom as three values. After each
 * write it clamps the position so the viewed area stays inside a screen-sized region, then
 * refreshes the camera.
 */
package randombot.common.tweenable;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

public class OrthographicCameraAccessor implements TweenAccessor<OrthographicCamera> {

	/**
	 * Screen size is read once when the accessor is constructed, so later resizes don't move the
	 * clamp bounds.
	 */
	private float screenw = Gdx.graphics.getWidth(),
				  screenh = Gdx.graphics.getHeight();
	
	@Override
	public int getValues(OrthographicCamera target, int tweenType, float[] returnValues) {
		Vector3 pos = target.position;
		
		returnValues[0] = pos.x;
		returnValues[1] = pos.y;
		returnValues[2] = target.zoom;
		
		return 3;
	}

	@Override
	public void setValues(OrthographicCamera cam, int tweenType, float[] newValues) {
		Vector3 pos = cam.position;
		
		pos.x = newValues[0];
		pos.y = newValues[1];
		cam.zoom = newValues[2];
		
		// These are half the visible extent. With screenw 800 and zoom 0.5, auxX is 200, so x =
		// 100 is raised to 200 and x = 700 is lowered to 600.
		float camZoom2 = cam.zoom / 2;
		float auxX = screenw*camZoom2, auxY = screenh*camZoom2;
		
		if(pos.x - auxX < 0)
			pos.x = auxX;
		else if(pos.x + auxX > screenw)
			pos.x = screenw-auxX;
		if(pos.y - auxY < 0)
			pos.y = auxY;
		else if(pos.y + auxY > screenh)
			pos.y = screenh - auxY;
		
		// update() recomputes the camera matrices from the new position and zoom; without it the
		// tweened values would not show in rendering.
		cam.update();
	}
}
