/*
 * Draws an animated beach backdrop with a libGDX SpriteBatch: sand and sea strips, a swaying tree
 * with branch, bushes and shadow, a swinging ball, drifting clouds and a boat. create() sets every
 * size and position once from the screen size. render(delta) moves these objects in alternating
 * outward and return swings timed by acumulado and period, and draw() paints them tinted by three
 * shared Color fields. The tints follow mm.world(): updateWorldColor sets them at once, moveAuto
 * tweens them, and move(dif) shifts them in proportion to a drag. The atlas queued by load must be
 * finished loading before postLoading fetches the regions that draw uses.
 */
package randombot.screens.background;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import randombot.angrymonsters.AngryMonsters;
import randombot.common.MapManager;
import randombot.common.tweenable.Particle;
import randombot.common.tweenable.ParticleAccessor;
import randombot.screens.BaseScreen;

public class Beach extends BaseScreen {

	private float backgroundSrcX, cloudsSmallx, cloudsSmally, cloudsSmallw, cloudsSmallh;
	private float seaY, sandSrcX, sandSrcY, seaSrcY, cloudsx, cloudsy, cloudwh, cloudsh;
	private float cloudSmallwh, cloud1Smally, cloud2Smallx, cloud2Smally, cloud2x, cloud1y, cloud2y;
	private float seaH, screenw, screenh, rootx, rooty, rootw, rooth, branchx, branchy, branchw, branchh;
	/**
	 * acumulado counts the seconds spent in the current swing and is reset to 0 each time the
	 * swing direction flips.
	 */
	private float shadoww, shadowh, shadowx, rootSrcX, rootAngle, branchSrcX, branchSrcY, acumulado, sandH;
	private float bush1x, bush1y, bush2x, bush2wh, ballSrcx, ballSrcy, ballx, bally, boatx, boaty;
	private float ballshadowy, period, initialResolutionSpeed, fastResolutionSpeed, resolutionSpeed;
	
	/**
	 * Filled by postLoading from the beach atlas; draw cannot run before then.
	 */
	private TextureRegion amSand, amSea, shadow, root, branch, bush1, bush2, cloud, clouds, ballshadow, boat, ball;

	private MapManager mm;
	/**
	 * One tint each for the sand, the sea with both shadows, and the remaining objects; created in
	 * create, so the colour methods need create to have run first.
	 */
	private Color colorSEA, colorSAND, colorOBJECTS;
	
	/**
	 * Only the sand and sea take its scaleXY, so show and hide grow and shrink just those two
	 * strips.
	 */
	private Particle backgroundParticle;
	/**
	 * False during the outward swing and true during the return swing.
	 */
	boolean back;
	/**
	 * Chosen by the colour methods and read by render to pick the fast, short swing.
	 */
	private boolean worldThree;

	public Beach(AngryMonsters game, SpriteBatch sb, TweenManager tm, AssetManager am, MapManager mm) {
		super(game, sb, null, tm,am);
		this.mm=mm;
	}
	/**
	 * Runs once at the end of each return swing and wraps at most one group per call because of
	 * the else-if chain: big clouds first, then small clouds, then a boat gone more than rootw
	 * past the left edge. Each cloud group re-enters a full width left of the screen, with its
	 * second puff re-placed relative to the new x.
	 */
	private void checkObjects() { 
		if (cloudsx > screenw) { //check the position of the clouds and boat
			cloudsx= -rootw - cloudwh;
			cloud2x= cloudsx + rootw*0.9f;
		} else if (cloudsSmallx > screenw) {
			cloudsSmallx= -cloudsSmallw - cloudSmallwh;
			cloud2Smallx= cloudsSmallx + cloudsSmallw*0.8f;
		} else if (boatx< -rootw)
			boatx=screenw;
	}
	@Override
	public void create() {
		// The created guard makes a repeated create() keep the current positions and colours.
		if (!created) {
			created=true;
			colorSEA=new Color(1f,1f,1f,1f);
			colorSAND=new Color(1f,1f,1f,1f);
			colorOBJECTS=new Color(1f,1f,1f,1f);
			back=false;
			period=2; //amount of time to go and turn
			acumulado=0;
			initialResolutionSpeed=AngryMonsters.changeResolution(4);
			resolutionSpeed=initialResolutionSpeed;
			// Used for world three, where clouds and boat travel twice as far per second.
			fastResolutionSpeed=initialResolutionSpeed*2;
			screenw=Gdx.graphics.getWidth();
			screenh=Gdx.graphics.getHeight();
			backgroundParticle=new Particle(0,0,0,0);
			//background positions and sizes
			sandH=screenh*0.413f;
			sandSrcX=screenw/2;
			sandSrcY=screenh/2;
			seaY=sandH-(screenh*0.0235f);
			seaH=screenh-seaY;
			seaSrcY=screenh*0.1105f;
			//root, branch and shadow
			rooth=AngryMonsters.changeResolution(140);
			rootw=AngryMonsters.changeResolution(60);	
			// The +15 pushes the tree 15 px past the right edge.
			rootx=screenw-rootw+15;
			rooty=screenh/6;
			// SpriteBatch origins are offsets from the drawn x, so the root pivots at its bottom,
			// screenw to the right of its left edge.
			rootSrcX=screenw;
			rootAngle=0;
			branchw=rootw*2.5f;
			branchh=rootw*2;
			branchx=rootx-branchw/2.1f;
			branchy=rooty+rooth-branchh/2.5f;
			branchSrcX=branchx+branchw/2;
			branchSrcY=branchy+branchh/2;
			shadoww=rootw+branchw/2.2f;
			shadowh=rooth/2;
			shadowx=screenw-shadoww+15;
			bush1x=rootx+rootw-rootw*0.95f;
			bush1y=rooty+(rootw/3);
			bush2wh=rootw*0.8f;
			bush2x=rootx+rootw-bush2wh*0.95f;
			//position and size of the small clouds
			cloudsSmallx=screenw/3;
			cloudsSmally=screenh*0.7f;
			cloudsSmallw=rootw/2;
			cloudsSmallh=cloudsSmallw/2;
			cloudSmallwh=cloudsSmallh/2;
			cloud1Smally=cloudsSmally+cloudSmallwh;
			cloud2Smallx=cloudsSmallx+cloudsSmallw*0.8f;
			cloud2Smally=cloudsSmally+cloudSmallwh/2;
			//position and size of the big clouds
			cloudsx=0;
			cloudsy=screenh*0.82f;
			cloudsh=rootw/2;
			cloudwh=cloudsh*0.6f;
			cloud1y=cloudsy+cloudwh;
			cloud2x=cloudsx+rootw*0.9f;
			cloud2y=cloudsy+cloudwh/2;
			//position of the boat, swing ball and its shadow
			boatx=backgroundSrcX;
			boaty=screenh*0.525f;
			ballx=cloudsh;
			bally=screenh/3;
			// Half the ball size in both axes, so the swing rotation turns the ball about its
			// centre.
			ballSrcx=cloudsh/2;
			ballSrcy=cloudsh/2;
			ballshadowy=bally-cloudSmallwh/2;
		}	
	}

	@Override
	public void draw() {
		sb.setColor(colorSAND);
		// The sand is drawn first as the bottom layer, without blending; blending is turned back
		// on before the sea, which overlaps it.
		sb.disableBlending();
		sb.draw(amSand, 0, 0, sandSrcX, sandSrcY, screenw, sandH, backgroundParticle.scaleXY, backgroundParticle.scaleXY, 0); 
		sb.enableBlending();
		sb.setColor(colorSEA);
		sb.draw(amSea, 0, seaY, sandSrcX, seaSrcY, screenw, seaH, backgroundParticle.scaleXY, backgroundParticle.scaleXY, 0);
		
		// Both shadows are drawn while the sea tint is still set.
		sb.draw(shadow, shadowx, rooty, shadoww, shadowh);
		sb.draw(ballshadow, ballx, ballshadowy, cloudsh, cloudSmallwh);
		
		sb.setColor(colorOBJECTS);
		
		sb.draw(cloud, cloudsSmallx, cloud1Smally, cloudSmallwh, cloudSmallwh);
		sb.draw(clouds, cloudsSmallx, cloudsSmally, cloudsSmallw, cloudsSmallh);
		sb.draw(cloud, cloud2Smallx, cloud2Smally, cloudSmallwh, cloudSmallwh);
		
		sb.draw(cloud, cloudsx, cloud1y, cloudwh, cloudwh);
		sb.draw(clouds, cloudsx, cloudsy, rootw, cloudsh);
		sb.draw(cloud, cloud2x, cloud2y, cloudwh, cloudwh);

		sb.draw(boat, boatx, boaty, rootw, rootw); 
		//swing
		sb.draw(ball, ballx, bally, ballSrcx, ballSrcy, cloudsh, cloudsh, 1, 1, rootAngle*20);
		//tree
		sb.draw(root, rootx, rooty, rootSrcX, 0, rootw, rooth, 1, 1, rootAngle);
		// The branch turns opposite to the root; the bushes turn by 0.6 and -0.8 of the angle.
		sb.draw(branch, branchx, branchy, branchSrcX, branchSrcY, branchw, branchh, 1, 1, -rootAngle);
		sb.draw(bush1, bush1x, bush1y, screenw, 0, rootw, rootw, 1, 1, rootAngle*0.6f);
		sb.draw(bush2, bush2x, rooty, screenw, 0, bush2wh, bush2wh, 1, 1, -rootAngle*0.8f);

		// Resets the tint so later users of the shared batch are not tinted.
		sb.setColor(1, 1, 1, 1); 
	}
	
	@Override
	public void hide() { 
		// Shrinks the sand and sea to nothing over a quarter second.
		Tween.to(backgroundParticle, ParticleAccessor.SCALE_XY, 0.25f)
			.target(0).start(tm);
	}
	
	@Override
	public void load() {
		am.load("data/textures/screens/background/beach/beach.atlas", TextureAtlas.class);
	}
	
	public void move(float dif) {
		int world = mm.world(); 
		// f is the drag as a fraction of screen width; a drag of half the width gives f 0.5.
		float f = dif/screenw;
		
		// World 0 moves linearly: with f 0.5 the sea red drops by 0.125, from 0.75 to 0.625.
		if (world==0) {
			float dif25 = -0.25f * f; //it facilitates the calculation
			float dif20 = -0.2f * f;
			float dif15 = -0.15f * f;
			
			colorSEA.r += dif25;
			colorSEA.g += dif15;
			colorSEA.b += dif15;
			colorSAND.r += dif25; 
			colorSAND.g += dif15;
			colorSAND.b += dif20;
			colorOBJECTS.r += dif20; 
			colorOBJECTS.g += dif20;
			colorOBJECTS.b += dif15;
		} else if (world==1) { 
			// Negative f pulls each channel toward the world 2 tint, positive f toward the world 0
			// tint, by the fraction f of the remaining gap. Example: sea red 1 with f -0.5 gains
			// (1-0.8)*-0.5, giving 0.9, halfway to 0.8.
			if (f < 0) {
				colorSEA.r += (colorSEA.r-0.8f) * f;
				colorSEA.g += (colorSEA.g-0.6f) * f;
				colorSEA.b += (colorSEA.b-0.4f) * f;
				colorSAND.r += (colorSAND.r-0.9f) * f;
				colorSAND.g += (colorSAND.g-0.75f) * f;
				colorSAND.b += (colorSAND.b-0.6f) * f;
				colorOBJECTS.g += (colorOBJECTS.g-0.85f) * f;
				colorOBJECTS.b += (colorOBJECTS.b-0.7f) * f;
			} else {
				colorSEA.r += (0.75f-colorSEA.r)*f;
				colorSEA.g += (0.85f-colorSEA.g)*f;
				colorSEA.b += (0.85f-colorSEA.b)*f;
				colorSAND.r += (0.75f-colorSAND.r)*f;
				colorSAND.g += (0.85f-colorSAND.g)*f;
				colorSAND.b += (0.8f-colorSAND.b)*f;
				colorOBJECTS.r += (0.8f-colorOBJECTS.r)*f;
				colorOBJECTS.g += (0.8f-colorOBJECTS.g)*f;
				colorOBJECTS.b += (0.85f-colorOBJECTS.b)*f;
			}
		} else if (world==2) {
			// Negative f heads toward the world 3 tint; positive f heads toward white, the world 1
			// tint.
			if (f < 0) { //evening 0.8-0.6-0.4/0.9-0.75-0.6/1-0.85-0.7
				colorSEA.r += (colorSEA.r-0.22f) * f;
				colorSEA.g += (colorSEA.g-0.26f) * f;
				colorSEA.b += (colorSEA.b-0.30f) * f;
				colorSAND.r += (colorSAND.r-0.28f) * f;
				colorSAND.g += (colorSAND.g-0.30f) * f;
				colorSAND.b += (colorSAND.b-0.26f) * f;
				colorOBJECTS.r += (colorOBJECTS.r-0.5f) * f;
				colorOBJECTS.g += (colorOBJECTS.g-0.65f) * f;
				colorOBJECTS.b += (colorOBJECTS.b-0.55f) * f;
			} else {
				colorSEA.r += (1-colorSEA.r) * f;
				colorSEA.g += (1-colorSEA.g) * f;
				colorSEA.b += (1-colorSEA.b) * f;
				colorSAND.r += (1-colorSAND.r) * f;
				colorSAND.g += (1-colorSAND.g) * f;
				colorSAND.b += (1-colorSAND.b) * f;
				colorOBJECTS.r += (1-colorOBJECTS.r) * f;
				colorOBJECTS.g += (1-colorOBJECTS.g) * f;
				colorOBJECTS.b += (1-colorOBJECTS.b) * f;
			}
		} else { //worldThree
			float difAux = 0.34f * f; 
			
			colorSEA.r += 0.58f * f;
			colorSEA.g += difAux;
			colorSEA.b += 0.10f * f;
			colorSAND.r += 0.62f * f;
			colorSAND.g += 0.45f * f;
			colorSAND.b += difAux;
			colorOBJECTS.r += 0.5f * f;
			colorOBJECTS.g += 0.2f * f;
			colorOBJECTS.b += 0.15f * f;
			
			// World 3 shifts linearly, so each channel is floored at 0.2 to stop negative drags
			// from making it too dark.
			if (colorSEA.r < 0.2f)
				colorSEA.r = 0.2f;
			if (colorSEA.g < 0.2f)
				colorSEA.g = 0.2f;
			if (colorSEA.b < 0.2f)
				colorSEA.b = 0.2f;
			if (colorSAND.r < 0.2f)
				colorSAND.r = 0.2f;
			if (colorSAND.g < 0.2f)
				colorSAND.g = 0.2f;
			if (colorSAND.b < 0.2f)
				colorSAND.b = 0.2f;
			if (colorOBJECTS.r < 0.2f)
				colorOBJECTS.r = 0.2f;
			if (colorOBJECTS.g < 0.2f)
				colorOBJECTS.g = 0.2f;
			if (colorOBJECTS.b < 0.2f)
				colorOBJECTS.b = 0.2f;
		}
	}
	/**
	 * Uses the same tint table as updateWorldColor but tweens toward it, with the sea, sand and
	 * objects taking 0.4, 0.6 and 0.8 s.
	 */
	public void moveAuto() {
		int world = mm.world(); 		
		float r, g, b, r2, g2, b2, r3, g3, b3;
		
		if (world==0) { //morning
			r=0.75f; g=0.85f; b=0.85f;
			r2=0.75f; g2=0.85f; b2=0.8f; 
			r3=0.8f; g3=0.8f; b3=0.85f;
		} else if (world==1) { //day
			r=1f; g=1f; b=1f;
			r2=1f; g2=1f; b2=1f; 
			r3=1f; g3=1f; b3=1f;
		} else if (world==2) { //evening
			// Worlds 0 and 1 leave worldThree unchanged here.
			worldThree=false;
			r=0.8f; g=0.6f; b=0.4f;
			r2=0.9f; g2=0.75f; b2=0.6f;
			r3=1f; g3=0.85f; b3=0.7f;
		} else { //worldThree
			worldThree=true;
			r=0.22f; g=0.26f; b=0.3f;
			r2=0.28f; g2=0.3f; b2=0.26f;
			r3=0.5f; g3=0.65f; b3=0.55f;
		}
		
		Tween.to(colorSEA, 0, 0.40f)
			.target(r, g, b, 1).start(tm);
		Tween.to(colorSAND, 0, 0.60f)
			.target(r2, g2, b2, 1).start(tm);
		Tween.to(colorOBJECTS, 0, 0.80f)
			.target(r3, g3, b3, 1).start(tm);
	}
	
	@Override
	public void postLoading() {
		// findRegion returns null for a name absent from the atlas, and draw would then fail on
		// that region.
		TextureAtlas ta = am.get("data/textures/screens/background/beach/beach.atlas", TextureAtlas.class);
		amSea = ta.findRegion("background/amSea");
		amSand = ta.findRegion("background/amSand");
		shadow = ta.findRegion("shadow");
		root = ta.findRegion("root");
		branch = ta.findRegion("branch");
		bush1 = ta.findRegion("bush1");
		bush2 = ta.findRegion("bush2");
		clouds = ta.findRegion("clouds");
		cloud = ta.findRegion("cloud");
		boat = ta.findRegion("boat");
		ball = ta.findRegion("ball");
		ballshadow = ta.findRegion("ballshadow");
	}
	/**
	 * Each swing lasts period seconds. The frame that reaches period moves nothing and only flips
	 * the direction.
	 */
	@Override
	public void render(float delta) {
		acumulado+=delta;
		if (!back) { 
			if (acumulado < period) {

				// shadowSpeed ignores resolutionSpeed: with delta 0.02 the shadow and ball move
				// 0.2 px per frame.
				float shadowSpeed=10*delta;
				float cloudSpeed=resolutionSpeed*delta;
				float cloudSpeed2=cloudSpeed/2;
				float cloudSpeed3=cloudSpeed2/2;
				shadowx-=shadowSpeed;
				shadoww+=shadowSpeed;
				shadowh+=delta;
				branchx-=cloudSpeed3;
				branchy-=cloudSpeed;
				// Rotation is in degrees, so a 2 s swing tilts the root 2 degrees and the ball 40;
				// the return swing reuses the same period, which brings the angle back near zero.
				rootAngle+=delta;
				cloudsSmallx+=cloudSpeed2;
				cloudsSmally+=cloudSpeed3;
				cloud1Smally-=cloudSpeed2;
				cloud2Smally+=(cloudSpeed2);
				cloud2Smallx+=(cloudSpeed3);
				cloudsx+=cloudSpeed;
				cloudsy+=(cloudSpeed2);
				cloud1y+=cloudSpeed;
				cloud2y-=(cloudSpeed2);
				cloud2x+=(cloudSpeed2);
				boatx-=cloudSpeed;
				boaty+=(cloudSpeed3);
				ballx-=shadowSpeed;
			} else {
				acumulado = 0f;
				back = true;
			}
		} else {
			if (acumulado < period) {
				
				float shadowSpeed=10*delta;
				float cloudSpeed=resolutionSpeed*delta;
				float cloudSpeed2=cloudSpeed/2;
				float cloudSpeed3=cloudSpeed2/2;
				shadowx+=shadowSpeed;
				shadoww-=shadowSpeed;
				shadowh-=delta;
				branchx+=cloudSpeed3;
				branchy+=cloudSpeed;
				rootAngle-=delta;
				// Clouds keep heading right and the boat left on the return, so they drift across
				// the screen while the tree sways back; the second cloud puffs move 1.5 times
				// faster here.
				cloudsSmallx+=cloudSpeed2;
				cloudsSmally-=cloudSpeed3;
				cloud1Smally+=cloudSpeed2;
				cloud2Smally-=(cloudSpeed2);
				cloud2Smallx+=(cloudSpeed2*1.5f);
				cloudsx+=cloudSpeed;
				cloudsy-=cloudSpeed2;
				cloud1y-=cloudSpeed;
				cloud2y+=(cloudSpeed2);
				cloud2x+=(cloudSpeed*1.5f);
				boatx-=(cloudSpeed);
				boaty-=(cloudSpeed3);
				ballx+=shadowSpeed;
			} else {
				acumulado = 0f;
				// Wrapping is checked only at the end of a return swing, so a cloud can sit
				// off-screen for up to a full cycle first.
				checkObjects();
				
				// The new period applies to both halves of the next cycle: 0.45 to 0.55 s at
				// double speed in world three, otherwise 1 to 3 s.
				if (worldThree) {
					period=MathUtils.random(0.45f, 0.55f); //objects move fast
					resolutionSpeed=fastResolutionSpeed;
				} else {
					period=MathUtils.random(1f, 3f); //objects move normally
					resolutionSpeed=initialResolutionSpeed;
				}
				back = false;
			}
		}
	}

	@Override
	public void show() {
		// Colours snap to the current world, then the sand and sea scale to full size over 0.75 s
		// with a Back.OUT overshoot.
		updateWorldColor();
		Tween.to(backgroundParticle, ParticleAccessor.SCALE_XY, 0.75f)
			.target(1).ease(Back.OUT).start(tm);
	}

	@Override
	public void unload() {
		am.unload("data/textures/screens/background/beach/beach.atlas");
	}
	/**
	 * Sets the tints at once without touching alpha, which stays 1 from create.
	 */
	public void updateWorldColor() {
		int world = mm.world(); 
		if (world==0) { //morning
			worldThree=false;
			colorSEA.r=0.75f; colorSEA.g=0.85f; colorSEA.b=0.85f;
			colorSAND.r=0.75f; colorSAND.g=0.85f; colorSAND.b=0.8f; 
			colorOBJECTS.r=0.8f; colorOBJECTS.g=0.8f; colorOBJECTS.b=0.85f;
		} else if (world==1) { //day
			worldThree=false;
			colorSEA.r=1f; colorSEA.g=1f; colorSEA.b=1f;
			colorSAND.r=1f; colorSAND.g=1f; colorSAND.b=1f; 
			colorOBJECTS.r=1f; colorOBJECTS.g=1f; colorOBJECTS.b=1f;
		} else if (world==2) { //evening
			worldThree=false;
			colorSEA.r=0.8f; colorSEA.g=0.6f; colorSEA.b=0.4f;
			colorSAND.r=0.9f; colorSAND.g=0.75f; colorSAND.b=0.6f;
			colorOBJECTS.r=1f; colorOBJECTS.g=0.85f; colorOBJECTS.b=0.7f;
		} else { //worldThree
			worldThree=true;
			colorSEA.r=0.22f; colorSEA.g=0.26f; colorSEA.b=0.3f;
			colorSAND.r=0.28f; colorSAND.g=0.3f; colorSAND.b=0.26f;
			colorOBJECTS.r=0.5f; colorOBJECTS.g=0.65f; colorOBJECTS.b=0.55f;
		}
	}
}
