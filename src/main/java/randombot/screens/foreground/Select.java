/*
 * Shows a level-select screen that lays out numbered level buttons for several worlds side by
 * side, one screen width apart. The user pages between worlds by dragging, flicking or tapping the
 * arrows, and tapping a level opens it. create builds the button grid once. postLoading gives the
 * buttons their textures from the atlas queued in load. show and render then ease the grid until
 * the current world is on screen. While a drag is held, isInPosition is forced true so render
 * stops snapping, and touchUp clears it so the snap resumes toward the world the gesture chose.
 */
package randombot.screens.foreground;

import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import randombot.angrymonsters.AngryMonsters;
import randombot.common.AudioManager;
import randombot.common.BitmapFont;
import randombot.common.MapManager;
import randombot.common.buttons.Button;
import randombot.common.buttons.MultipleButton;
import randombot.screens.BaseScreen;
import randombot.screens.background.Beach;

// Pantalla de selección de nivel
public class Select extends BaseScreen {

	// Número de columnas, múltiplos de columnas y filas de niveles a representar
	private int cols, cols2, cols3, cols4, rows;
	
	// Número de mundos
	private int NUM_WORLDS;
	
	// Coordenada x temporal para controlar deltaX y otras, punto de inicio donde pinchó el usuario en la pantalla
	private int xAnterior, xInicial;
	
	// Ancho y alto de la pantalla, mitad de la pantalla (ancho)
	private int screenw, screenh, halfscreenw; 
	
	// Coodenada inicial para posicionar el primer nivel
	private float iniX;
	
	// Desplazamiento mínimo para cambiar de mundo con un gesto rápido
	private int deltaX;
	
	// Instante en que empezó la pulsación
	private long iniMilis;
	
	/**
	 * Left cutoff for drawing while scrolling; it is -wh, so a button partly past the left edge is
	 * still drawn.
	 */
	private float limitLeft;
	
	// Bool para parar el render de los niveles
	private boolean isInPosition, 
	// Bool para saber si se es la primera vez o no que carga la pantalla
	firstTime,
	// Bool para comprobar si hay una pulsación actualment hecha
	isTouched,
	// Bool para evitar que se pulsen dos botones a la vez
	touchDown;
	
	/**
	 * Row and in-world column (0..cols-1) of the level hit on the last press, later passed to
	 * setMap.
	 */
	private int nivelI, nivelJ; 
	
	/**
	 * Side length of the square level buttons and arrows, scaled from 35 at the original
	 * resolution.
	 */
	private float wh;
	
	/**
	 * Holds the last button tested in touchDown's search, which is the hit one when a hit occurs;
	 * touchUp checks the release against it.
	 */
	private MultipleButton level;
	
	// Flecha mundo anterior
	private Button back, 
	
	// Flecha siguiente mundo
	next;
	
	// Gestionar los mapas
	private MapManager mm;
	
	// Array de niveles para pintar
	private MultipleButton[][] levels;

	// Coordenadas x e y, ancho y alto del mundo
	private float worldNameX, worldNameY, worldNameBGx, worldNameBGy, worldNameBGw, worldNameBGh;
	
	/**
	 * Shared background that scrolls along with drags and is told to move on its own after a
	 * release.
	 */
	private Beach beach;
	
	// Textura del mundo
	private TextureRegion worldNameBG;
	
	// Array con las tweens de entrada
	private TweenEquation[] t;

	/**
	 * Only stores collaborators; layout waits for create because it needs the map manager's counts
	 * and the screen size.
	 */
	public Select(AngryMonsters game, SpriteBatch spriteBatch, BitmapFont font, TweenManager tm, AssetManager am, MapManager mm) {
		super(game, spriteBatch, font, tm, am);
		this.mm = mm;
		this.beach = game.beach;
	}

	private void creaTweens() {
        t = new TweenEquation[]{ TweenEquations.easeOutQuad,
        		TweenEquations.easeOutCubic, TweenEquations.easeOutQuart,
				TweenEquations.easeOutQuint, TweenEquations.easeOutCirc,
				TweenEquations.easeOutExpo };
	}
	
	private void reallocateLevels() {
		// Puts every button back on its grid slot relative to the current world, so that world
		// starts on screen.
		float halfwh = wh/2;
		// Ajustar las coordenadas iniciales para pintar los niveles
		iniX = screenw/(rows+1);
		// Shifting all slots left by world*screenw brings that world's columns onto the screen,
		// e.g. world 1 puts its columns at 0..800 instead of 800..1600.
		float offsetX = mm.world()*screenw; 
		
		float doublescreenw = screenw*2,		
			triplescreenw = screenw*3;
		
		// Recolocar todos los botones
		for (int i=0; i<rows; ++i) {
			for (int j=0; j<cols; ++j) {
				float aux = (j+1)*iniX - halfwh - offsetX;

				levels[i][j].modifyAnimationPosition(aux);
				levels[i][cols+j].modifyAnimationPosition(screenw + aux);
				levels[i][cols2+j].modifyAnimationPosition(aux + doublescreenw);
				levels[i][cols3+j].modifyAnimationPosition(aux + triplescreenw);
			}
		}
		// After this, iniX is the left edge of the first column, which render uses as the snap
		// target.
		iniX -= halfwh;
	}
	
	/**
	 * Adaptar las coordenadas del nombre del mundo
	 */
	private void updateWorldName() {
		// Example: with a text width of 200, the text starts at halfscreenw-100, and the backdrop
		// spans halfscreenw-150 to halfscreenw+150, leaving 50 on each side.
		float width = font.getStringLength(mm.worldName());
		float height = font.getLineHeight();
		
		worldNameX = halfscreenw - width/2;
		
		worldNameBGx = halfscreenw - width*0.75f;
		worldNameBGy = worldNameY - height*0.35f;
		worldNameBGw = width*1.50f;
		worldNameBGh = height*0.95f;
	}
	
	@Override
	public void create() {
		// The guard keeps the grid, its random start points and the loaded progress from being
		// rebuilt when the screen is created again.
		if (!created) {
			created = true;
			
			// Leer el número de filas y columnas desde el gestor de mapas
			rows = mm.rows();
			cols = mm.cols();
			NUM_WORLDS = mm.worlds();
			
			// Inicialización de variables
			cols2 = cols*2;
			cols3 = cols*3;
			cols4 = cols*4;
			firstTime = true;
			
			creaTweens();
			
			// Ancho y alto de la pantalla y mitad del ancho de pantalla
			screenw = Gdx.graphics.getWidth();
			screenh = Gdx.graphics.getHeight();
			halfscreenw = screenw/2;
			
			// Crear array de niveles
			levels = new MultipleButton[rows][cols*NUM_WORLDS];
			
			// Tamaño de los botones con la resolución original
			wh = AngryMonsters.changeResolution(35);
			
			float auxY = screenh-wh*1.25f;
			
			// Flechas de mundo anterior y siguiente
			back = new Button(sb, tm, -wh, screenh, wh*.325f, auxY, wh, wh, .75f);
			next = new Button(sb, tm, screenw, screenh, screenw-wh*1.325f, auxY, wh, wh, .75f);
			
			limitLeft = -wh; 
			
			float halfwh = wh/2;
			iniX = screenw/(rows+1);
			// Example with screenh 480 and rows 3: offsetY is 80 and startY is 320, so the rows
			// sit at 320, 240 and 160 minus halfwh, centred on the half height.
			float offsetY = screenh/(rows+3);

			float doublescreenw = screenw*2,
					triplescreenw = screenw*3,
					startY = screenh - (screenh/2-(rows-1)*offsetY/2f),
					xStartExit, yStartExit, rand0, rand1;
	
			int num = 0;
			
			String num2;
			iniMilis = 0;
			
			float randomMenosX = -halfscreenw,
					randomMasX = (halfscreenw + screenw); 
			
			for (int i=0; i<rows; ++i) {
				for (int j=0; j<cols; ++j) {
					++num;
					
					// Picks a random point just off the left or right edge, anywhere vertically.
					// All four world copies of a level share it as their first coordinate pair.
					if (MathUtils.randomBoolean())
						rand0 = MathUtils.random(randomMenosX, -wh);
					else 
						rand0 = MathUtils.random(screenw, randomMasX);
					
					rand1 = MathUtils.random(-wh, screenh);
					
					xStartExit = (j+1)*iniX - halfwh;
					yStartExit = startY - i*offsetY - halfwh;
					
					// Copies of a level in different worlds carry the same number label.
					num2 = ""+num;
					
					levels[i][j] = new MultipleButton(sb, font, tm, rand0, rand1, xStartExit, yStartExit, wh, wh, .65f, 4, num2);
					
					levels[i][cols+j] = new MultipleButton(sb, font, tm, 
							rand0,
							rand1, 
							xStartExit + screenw, 
							yStartExit, wh, wh, .65f, 4, num2);
					
					levels[i][cols2+j] = new MultipleButton(sb, font, tm, 
							rand0, 
							rand1, 
							xStartExit + doublescreenw, 
							yStartExit, wh, wh, .65f, 4, num2);
					
					levels[i][cols3+j] = new MultipleButton(sb, font, tm, 
							rand0, 
							rand1, 
							xStartExit + triplescreenw, 
							yStartExit, wh, wh, .65f, 4, num2);
				}
			}
			
			// Progress is applied only after every button exists, since the whole array is handed
			// over.
			mm.loadProgress(levels);
			
			iniX -= halfwh;
			deltaX = (int) AngryMonsters.changeResolution(5);
			
			worldNameY = screenh - wh * .835f;
			
			isInPosition = false;
			// Shifts the grid to whatever world the map manager already holds.
			reallocateLevels();
		}
	}

	@Override
	public void draw() {
		sb.draw(worldNameBG, worldNameBGx, worldNameBGy, worldNameBGw, worldNameBGh);
		
		int world = mm.world();
		
		// Pintar todos los elementos
		if (world < NUM_WORLDS-1)
			next.draw();
		if (world > 0)
			back.drawFlip();

		// While dragging or snapping, the current world and its neighbours can be on screen, so
		// their column blocks are drawn, e.g. world 2 draws blocks 1 to 3.
		if (isTouched || !isInPosition) {
			// Limites por el mundo anterior y el siguiente
			
			if (world == 0)
				drawLevels(0, cols2);
			else if (world == 1)
				drawLevels(0, cols3);
			else if (world == 2)
				drawLevels(cols, cols4);
			else
				drawLevels(cols2, cols4);
				
		} else {
			// When settled, only the current world's block is drawn.
			int worldM = cols*world;
			int worldM1 = worldM+cols;
			
			for (int i=0; i<rows; ++i)
				for (int j=worldM; j<worldM1; ++j)
					levels[i][j].draw();
			
			// Numbers are drawn in a second pass so no button covers another's label.
			for (int i=0; i<rows; ++i)
				for (int j=worldM; j<worldM1; ++j)
					levels[i][j].drawNum();		
		}
		
		// Pintar nombre del mundo
		font.drawString(mm.worldName(), worldNameX, worldNameY);
	}

	public void drawLevels(int min, int max) {
		MultipleButton level;
		
		for (int i=0; i<rows; ++i) {
			for (int j=min; j<max; ++j) {
				level = levels[i][j];
				if (level.getDrawingPositionX() >= limitLeft && level.getDrawingPositionX() <= screenw)
					level.draw();
			}
		}
		
		for (int i=0; i<rows; ++i) {
			for (int j=min; j<max; ++j) {
				level = levels[i][j];
				if (level.getDrawingPositionX() >= limitLeft && level.getDrawingPositionX() <= screenw)
					level.drawNum();
			}
		}
	}
	
	@Override
	public void hide() {
		// Comenzar animaciones de salida
		// Posición x inicial y final
		int actual = cols*mm.world();
		// Exit animations start only for the visible world's block and the two arrows.
		int nextWorld = actual+cols;	
		
		for (int i=0; i<rows; ++i) {
			for (int j=actual; j<nextWorld; ++j) {
				levels[i][j].startExitAnimation();
			}
		}
		
		next.startExitAnimation();
		back.startExitAnimation();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Either the desktop Backspace or the Android Back key returns to the menu.
		if (keycode == Keys.BACKSPACE || keycode == Keys.BACK) {
			game.setScreen(game.menu);
		}
		return false;
	}

	@Override
	public void load() {
		am.load("data/textures/screens/foreground/select/select.atlas", TextureAtlas.class);
	}

	@Override
	public void postLoading() {
		// Requires that the atlas queued in load has finished loading.
		TextureAtlas ta = am.get("data/textures/screens/foreground/select/select.atlas", TextureAtlas.class);
		
		TextureRegion[] textures = {ta.findRegion("sel0"), ta.findRegion("sel1"), ta.findRegion("sel2"), ta.findRegion("sel3"), ta.findRegion("sel4")};
				
		worldNameBG = ta.findRegion("world");
		
		for (int i=0; i<rows; ++i) {
			for (int j=0; j<cols4; ++j) {
				// Every level gets the same five frames.
				levels[i][j].setTextures(textures);
			}
		}
		
		TextureRegion r = ta.findRegion("next");
		back.setTextureButton(r);
		// Both arrows share one region; back is drawn flipped in draw.
		next.setTextureButton(r);
	}

	@Override
	public void render(float delta) {
		if (!isInPosition) {
			// Posición x inicial y final
			int aux = cols*mm.world();
			
			// Distance of the current world's first button from its target; each frame all buttons
			// move by -8*delta*dif. Example: dif 400 at delta 1/60 moves about -53 px, so the
			// approach slows as it nears and stops within 3 px.
			float dif = levels[0][aux].getDrawingPositionX() - iniX;
			
			if (dif >= 3 || dif <= -3) {
				float ochoDelta = -8*delta*dif;
				for (int i=0; i<rows; ++i)
					for (int j=0; j<cols4; ++j)
						levels[i][j].moveX(ochoDelta);
			} else {
				isInPosition = true;
			}
		}
	}

	@Override
	public void show() {
		AudioManager mc = AngryMonsters.musicControl;
		mc.playMusic(mc.M_BASSA_ISLAND);

		touchDown = false;
		updateWorldName();
		
		// On the first show, create has already placed the grid, so only later shows re-place it
		// for the current world.
		if (!firstTime) {
			reallocateLevels();
		} else {
			firstTime = false;
		}
		
		for (int i=0; i<rows; ++i) {
			for (int j=0; j<cols4; ++j) {
				// Picks one of the six ease-out curves at random (0 to 5 inclusive) per button.
				levels[i][j].startEntryAnimation(1.3f, t[MathUtils.random(5)] );
			}
		}
		
		back.startEntryAnimation(1.3f);
		next.startEntryAnimation(1.3f);
		// Touch and key events reach this screen only after it becomes the input processor.
		Gdx.input.setInputProcessor(this);
		
		isTouched = false;
		xAnterior = xInicial = nivelI = nivelJ = 0;
		// Lets render snap the grid into place once entry starts.
		isInPosition = false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Only the first pointer and the primary button count, and the touchDown flag ignores
		// further presses until a release.
		if (pointer == 0 && button == 0 && !touchDown) {
			touchDown = true;
			// Touch y grows downward while drawing y grows upward, so it is flipped before hit
			// tests.
			screenY = screenh-screenY;
			
			boolean fin = false;
			int actual = mm.world()*cols;
			int nextWorld = actual+cols;
			
			back.justTouched(screenX, screenY);
			next.justTouched(screenX, screenY);
	
			for (int i=0; i<rows&&!fin; ++i) {
				for (int j=actual; j<nextWorld&&!fin; ++j) {
					level = levels[i][j];
					if (level.justTouched(screenX, screenY)) {
						nivelI = i;
						nivelJ = j%cols;
						fin = true;
					}
				}
			}

			iniMilis = System.currentTimeMillis();
			xAnterior = xInicial = screenX;
			// Setting isInPosition stops render's snapping so the grid follows the finger.
			isInPosition = true;
			isTouched = true;
		}
		
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer == 0) {
			// Step since the previous drag event; the levels and the beach all move by it.
			int moveX = screenX-xAnterior;

			for (int i=0; i<rows; ++i) {
				for (int j=0; j<cols4; ++j) {
					levels[i][j].moveX(moveX);
				}
			}
			
			beach.move(moveX);
			
			xAnterior = screenX;
			
		}
		
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer == 0 && button == 0 && touchDown) {
			touchDown = false;
			screenY = screenh-screenY;
			// Positive when the finger moved left since the press.
			int dif = xInicial-screenX;
			boolean rele = level.justReleased(screenX, screenY);
			
			// A level opens only if the release lands on the pressed button and the finger moved
			// less than one button width.
			if (rele && Math.abs(dif) < wh) {
				mm.setMap(nivelI, nivelJ);
				
				// Level 1 of world 0 inserts the tutorial before play; other worlds choose the
				// background matching their world index.
				if (nivelI == 0 && nivelJ == 0 && mm.world() == 0) {
					game.loading.setScreens(game.tutorial, game.sand, game.play, game.tutorial, game.sand, game.result);
				} else if (mm.world() == 0) {
					game.loading.setScreens(game.play, game.sand, game.play, game.sand, game.result);
				} else if (mm.world() == 1) {
					game.loading.setScreens(game.play, game.midday, game.play, game.midday, game.result);
				} else if (mm.world() == 2) {
					game.loading.setScreens(game.play, game.dawn, game.play, game.dawn, game.result);
				} else {
					game.loading.setScreens(game.play, game.night, game.play, game.night, game.result);
				}
				
				game.setBackgroundScreen(game.bgloading);
				game.setScreen(game.loading);
			} else {
				// A flick counts if it is longer than deltaX and under 300 ms; a leftward flick
				// (dif > 0) goes to the next world.
				if (Math.abs(dif) > deltaX && System.currentTimeMillis() - iniMilis < 300) {
					if (dif > 0) {
							mm.increaseWorld();
							updateWorldName();
					} else if (dif < 0) {
						mm.decreaseWorld();
						updateWorldName();
					}
				} else {
					// For a slow drag, the world changes only if its first column was dragged past
					// half a screen: beyond -halfscreenw means next, at or beyond +halfscreenw
					// means previous.
					float levelPos = levels[0][mm.world()*cols].getDrawingPositionX();
					
					if (levelPos < -halfscreenw) {
						mm.increaseWorld();
						updateWorldName();
					} else if (levelPos >= halfscreenw){
						mm.decreaseWorld();
						updateWorldName();
					}
				}
					
				// Hands the grid back to render so it eases toward the chosen world.
				isInPosition = false;
				isTouched = false;
				
				// Arrow taps are checked after the gesture logic.
				if (back.justReleased(screenX, screenY)) {
					mm.decreaseWorld();
					updateWorldName();
				} else if (next.justReleased(screenX, screenY)) {
					mm.increaseWorld();
					updateWorldName();
				}
				
				beach.moveAuto();
			}
		}
		
		return false;
	}

	@Override
	public void unload() {
		// Releases the atlas that load queued.
		am.unload("data/textures/screens/foreground/select/select.atlas");
	}

}
