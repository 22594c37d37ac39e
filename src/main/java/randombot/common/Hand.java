package randombot.common;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import randombot.common.tweenable.Particle;
import randombot.common.tweenable.ParticleAccessor;
import randombot.screens.foreground.Play;

public class Hand {
	/**TweenManager pasado en el constructor*/
protected TweenManager tm;
	/** SpriteBatch pasado por el constructor*/
protected final SpriteBatch sb;
	/** Textura que se está mostrando*/
protected TextureRegion showingTexture;
	/** La mitad de wh*/
protected float srcXY;
	/**Ancho y alto de la textura*/
protected float wh;
	/**El {@link #tutorial} en el que se encuentra*/
protected Play.Tutorial tutorial;
	/** Posición y escala con la que se dibuja la mano*/
protected Particle drawingPosition;
protected TextureRegion[] textures;
	/**
	 * Crea una mano en concreto
	 * @param sb = SpriteBatch
	 * @param tm = TweenManager
	 * @param x = posicion original en la coordenada x
	 * @param y = posicion original en la coordenada y
	 * @param wh = ancho y alto de la textura
	 * @param tutorial = {@link #tutorial} en el que se encuentra*/
	public Hand (SpriteBatch sb, TweenManager tm, float x, float y, float wh, Play.Tutorial tutorial){
		this.tm = tm;
		this.sb = sb;
		//La textura se asigna después en setTextures
		this.showingTexture = null;
		// The origin is the square's centre, so scaleXY shrinks or grows the hand around its
		// middle.
		this.srcXY 		  = 	wh/2;
		this.wh = wh;
		this.tutorial = tutorial;
		//X, Y, scaleXY, rot (rotación)
		this.drawingPosition = new Particle(x, y, 0.5f, 0);
	}
	/**
	 * setTextures must have run first and i must be a valid index of textures.
	 */
	public void changeState(int i){
		this.showingTexture = textures[i];
	}
	/** Dibuja la textura de la mano*/
	public void draw(){sb.draw(showingTexture, drawingPosition.x, drawingPosition.y, srcXY, srcXY, wh, wh, drawingPosition.scaleXY, drawingPosition.scaleXY, 0);}
	/** @return posición x del centro de esta mano*/
	public float getX(){return drawingPosition.x + wh*0.5f;}
	/** @return posición y del centro de esta mano*/
	public float getY(){return drawingPosition.y + wh*0.5f;}
	public void moveTo(float x, float y, String objectName){
		// Waits 2, moves to (x, y) over 3 in the TweenManager's time units, then calls tutorial on
		// COMPLETE; the user data objectName tells it which step ended.
		Tween.to(drawingPosition, ParticleAccessor.POSITION_XY, 3).setUserData(objectName).delay(2).setCallback(tutorial).ease(TweenEquations.easeOutQuint).setCallbackTriggers(TweenCallback.COMPLETE)
		.target(x, y).start(tm);
		
	}
	/** Restablece la posición de la mano.*/
	public void resetPosition(float x, float y) {drawingPosition.x = x;drawingPosition.y = y;}
	
	/** Pone las texturas y muestra la primera
	 * @param textures texturas de la mano*/
	public void setTextures(TextureRegion[] textures){
		this.textures = textures;
		this.showingTexture = this.textures[0];
	}
	
	/** No mueve la mano; solo espera el tiempo indicado y después avisa al {@link #tutorial}
	 * @param objectName = nombre del tween
	 * @param delay = tiempo de retraso hasta que se llame al {@link #tutorial}*/
	public void standby(String objectName, float delay){Tween.to(drawingPosition, ParticleAccessor.POSITION_XY, delay).setUserData(objectName).setCallback(tutorial).setCallbackTriggers(TweenCallback.COMPLETE).target(drawingPosition.x, drawingPosition.y).start(tm);
	}
}
