package randombot.common;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Glyph metrics are stored divided by the font size, so at scale 1 a glyph as tall as the font
 * measures 1 unit; scale then converts to screen units.
 */
public class BitmapFont implements Disposable {
	/** 
	 * Contiene toda la información para poder renderizar un carácter: región de textura, tamaño y desplazamientos.
	 */
	public class BitmapChar {
		public float xoffset;
		public float yoffset;
		public float xadvance;
		public float width;
		public float height;
		public TextureRegion textureRegion;

	}
	
	/** Alineamiento del texto */
	public enum FontAlign {
		Left,
		Center
	}
	/** Número de caracteres indicado en el fichero de la fuente */
	private int charCount;
	private Texture texture = null;

	Map<Character, BitmapChar> chars = new HashMap<Character, BitmapChar>();
	private float scale = 1;
	private float yscale = 1;
	/** Informacion sobre el nombre de la fuente */
	private String face;	
	/** Información sobre el tamaño de la fuente. */
	private int size;
	/** Información sobre la altura de las líneas de la fuente para una colocación precisa de alturas múltiples. */
	private float lineHeight;
	

	private float lineSpacing = 0.5f;
	/** Informacion sobre el tamaño de textura*/
	private int textureW, textureH;
	private SpriteBatch spriteBatch;

	/** Carga una fuente BitmapFont del formato libGDX.
	 * 
	 * @param sprBat un {@link com.badlogic.gdx.graphics.g2d.SpriteBatch} el cual será usado para rendir la fuente.
	 * @param fontNomImg la textura de la fuente
	 * @param fontNomFnt el perfil de la fuente
	 */
	public BitmapFont(SpriteBatch sprBat, FileHandle fontNomImg, FileHandle fontNomFnt) {
		this.spriteBatch = sprBat;
		texture = new Texture(fontNomImg);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// now load font description file
		load(fontNomFnt);
	}

	/** Carga y parsea el .fnt, no el .png . */
	private void load(FileHandle fontNomFnt) {
		// The first two lines must begin with "info" and "common" in that order, or loading fails
		// with "Invalid font file".
		BufferedReader reader = new BufferedReader(new InputStreamReader(fontNomFnt.read()), 512);
		String line;
		try {
			line = reader.readLine();
			if (line == null || !line.startsWith("info"))
				throw new GdxRuntimeException("Invalid font file");
			//Nombramos la fuente usada
			face = readField(line, "face=");
			//El tamaño de la fuente que tendremos
			size = readInt(line, "size=");

			line = reader.readLine();
			if (line == null || !line.startsWith("common"))
				throw new GdxRuntimeException("Invalid font file");

			//Ancho de la textura
			textureW = readInt(line, "scaleW=");
			//Alto de la textura
			textureH = readInt(line, "scaleH=");
			//La altura de línea relativa al tamaño de la fuente
			lineHeight = (float) readInt(line, "lineHeight=") / (float) size;

			// now read in the char descriptions
			while ((line = reader.readLine()) != null) {
				// The count is taken after the last '=', so "chars count=95" yields 95.
				if (line.startsWith("chars count")) {
					charCount = Integer.parseInt(line.substring(line
									.lastIndexOf("=") + 1));
				} else if (line.startsWith("char id")) {
					BitmapChar bc = new BitmapChar();
					//Leemos int del fichero
					int id = readInt(line, "id=");
					int x = readInt(line, "x=");
					int y = readInt(line, "y=");
					int w = readInt(line, "width=");
					int h = readInt(line, "height=");
					int xoff = readInt(line, "xoffset=");
					int yoff = readInt(line, "yoffset=");
					int xadv = readInt(line, "xadvance=");
					//Hacemos la region de textura
					bc.textureRegion = new TextureRegion(texture, x, y, w, h);
					//Medidas del carácter relativas al tamaño de la fuente
					bc.width = (float)w/ (float) size;
					bc.height = (float)h/ (float) size;
					bc.xoffset = (float) xoff / (float) size;
					// Converts the offset from the glyph's top to a height above the glyph's
					// bottom: size 32, yoffset 4, height 20 gives (32-4-20)/32 = 0.25.
					bc.yoffset = (float) (size - yoff - h) / (float) size;
					bc.xadvance = (float) xadv / (float) size;
					// Ids above 0xFFFF are truncated by the cast, and a repeated id replaces the
					// earlier glyph.
					char c = (char) id;
					chars.put(c, bc);
				}
			}
		} catch (IOException e) {
			throw new GdxRuntimeException("Error loading font file", e);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Returns the text between quotes after field, so face="Arial" yields Arial.
	 */
	private String readField(String line, String field) {
		return line.substring(line.indexOf(field + "\"") + (field + "\"").length(),
						line.indexOf("\"",
										line.indexOf(field + "\"")+ (field + "\"").length()));
	}

	/**
	 * The value ends at the next space, so every int field read here must be followed by a space
	 * on its line.
	 */
	private int readInt(String line, String field) {
		return Integer.parseInt(line.substring(line.indexOf(field)
						+ field.length(),
						line.indexOf(" ", line.indexOf(field)
										+ field.length())));
	}

	/** Borra la textura cargada de la fuente */
	@Override
	public void dispose() {
		if (texture != null)
			texture.dispose();
	}

	/** Escribe texto centrado, separado por saltos de linea */
	public void drawCenterLines(String text, float x, float y) {
		float width = 0;
		String[] strs = text.split("\n");
		
		//Buscamos la cadena mas larga por lineas
		for (String s : strs) {
			float w = getStringLength(s);
			if (w > width) width = w;
		}
		
		//Escribimos por lineas
		for (String s : strs) {
			float w = getStringLength(s);
			drawString(s, x + ((width - w) / 2), y);
			// Each line moves down by lineHeight*lineSpacing*yscale: 2.0*0.5*20 = 20 units.
			y -= lineHeight * lineSpacing * yscale;
		}
	}
	
	/**
	 * The text is not split on newlines; the box's left edge is offset by half its width minus
	 * half the text length, and y is raised by a quarter of the box height.
	 */
	public void drawCenterLines(String text, float x, float y, float widthBoundary,
			float heightBoundary) {
		drawString(text,
				   x + (widthBoundary / 2) - (getStringLength(text) / 2),
				   (y) + (heightBoundary / 4));
	}

	public void drawCenterLines(String text, float x, float y, float widthBoundary,
			float heightBoundary, float scaleXY) {
		float width = 0;
		String[] strs = text.split("\n");
		int conLines = strs.length;
		float[] texts = new float[conLines];

		for (int i = 0; i < conLines; i++) {
			float w = getStringLength(strs[i]);
			texts[i] = w;
			if (w > width) 
			{
				width = w;
			}
		}


		float xc, yc;
		xc = x + (widthBoundary / 2) - (width / 2);
		// Starts at the box's vertical middle, shifted by half of (lineHeight - lineSpacing)
		// scaled by yscale.
		yc = y + (heightBoundary / 2) + (lineHeight - lineSpacing) * yscale / 2;

		for (int i = 0; i < conLines; i++)
		{
			drawString(
					strs[i],
					xc + ((width - texts[i]) / 2),
					yc,
					0,
					0,
					scaleXY,
					0);
			yc -= lineHeight * lineSpacing * yscale;
		}
	}
	public void drawCenterLines(String text, float x, float y, float widthBoundary,
			float heightBoundary, float scaleXY, float rotation) {
		// An eighth of the box size serves as the rotation and scale origin of every glyph.
		float widthSrc = widthBoundary/8;
		float heightSrc = heightBoundary/8;


		drawString(
				text,
				x + (widthBoundary / 2) - (getStringLength(text) / 2),
				(y -heightSrc) + getLineHeight()/2,
				widthSrc,
				heightSrc,
				scaleXY,
				rotation);
	}

	/** Dibuja multiples lineas
	 * @param str Cadena a dibujar
	 * @param x Posición x
	 * @param y Posición y */
	public void drawLines(String str, float x, float y) {
		String[] strs = str.split("\n");

		for (String s : strs) {
			drawString(s, x, y);
			y -= lineHeight * lineSpacing * yscale;
		}
	}

	/** Dibuja multiples lineas
	 * @param str Cadena a dibujar
	 * @param x Posición x
	 * @param y Posición y
	 * @param align Alineamiento */
	public void drawLines(String str, float x, float y, FontAlign align) {
		if (align == FontAlign.Left) {
			drawLines(str, x, y);
		} else if (align == FontAlign.Center) {
			float width = 0;
			String[] strs = str.split("\n");
			//Cogemos el valor máximo de caracteres en las filas
			for (String s : strs) {
				float w = getStringLength(s);
				if (w > width)
					width = w;
			}

			//Pintamos la linea i-sima del string
			for (String s : strs) {
				float w = getStringLength(s);
				drawString(s, x + ((width - w) / 2), y);
				y -= lineHeight * lineSpacing * yscale;
			}
		}
	}

	/** Redibuja el texto de la textura
	 * @param str Cadena a dibujar
	 * @param x Posición x
	 * @param y Posición y */
	public void drawString(String str, float x, float y) {
		BitmapChar bc = null;
		//Barremos la cadena y sobreescribimos con bc cada letra del string
		char[] chars = str.toCharArray();
		for (char c : chars) {
			// Fetch corresponding bitmap font character
			if (this.chars.containsKey(c)) {
				bc = this.chars.get(c);
			} else {
				continue;
			}
			// Draw the character
			spriteBatch.draw(bc.textureRegion, x + (bc.xoffset * scale), y
					+ (bc.yoffset * yscale), (bc.width * scale), (bc.height * yscale));
			// Go onto next character
			x += bc.xadvance * scale;
		}
	}
	
	/**
	 * srcX/srcY are relative to each glyph, so each glyph scales and rotates around its own
	 * origin. The advance ignores scaleXY, so spacing stays unscaled.
	 */
	public void drawString(String str, float x, float y, float srcX,
			float srcY, float scaleXY, float rotation) {
		BitmapChar bc = null;
		// Convert string to char list and loop through each character
		char[] chars = str.toCharArray();
		for (char c : chars) {
			// Fetch corresponding bitmap font character
			if (this.chars.containsKey(c)) {
				bc = this.chars.get(c);
			} else {
				continue;
			}
			// Draw the character
			spriteBatch.draw(bc.textureRegion, x + (bc.xoffset * scale), y
					+ (bc.yoffset * yscale), srcX,
					srcY, (bc.width * scale), (bc.height * yscale), scaleXY,
					scaleXY, rotation);
			// Go onto next character
			x += bc.xadvance * scale;
		}
	}

	/** Obtiene el número de caracteres en una fuente @return Número de caracteres / gylphs */
	public int getCharCount() {
		return charCount;
	}

	/** Obtiene la cara o el nombre de una fuente @return Cara de la fuente en cuestión */
	public String getFontFace() {
		return face;
	}

	/** Obtiene la altura de una linea de texto @return line height */
	public float getLineHeight() { return lineHeight * yscale; }

	/** Obtiene el separador de las líneas
	 * @return las lineas separadas */
	public float getLineSpacing() {
		return lineSpacing;
	}

	/** Obtiene el tamaño de la cadena de caracteres mas larga, SOLO los caracteres escritos
	 * @param str Cadena de texto a comprobar
	 * @return Lo que mide el string */
	public float getMaxLineLength(String str) {
		float width = 0;
		String[] strs = str.split("\n");
		//Buscamos la cadena más larga de las lineas
		for (String s : strs) {
			float w = getStringLength(s);
			if (w > width){
				width = w;
			}
		}
		return width;
	}

	/** Obtiene la escala actual en la coordenada X @return la escala en X */
	public float getScale() {
		return scale;
	}

	/** Obtiene la longitud en pixeles para la cadena, SOLO los caracteres escritos
	 * @param str Cadena de texto a mirar la longitud
	 * @return La longitud de la cadena */
	public float getStringLength(String str) {
		float length = 0;
		BitmapChar bc = null;

		// Sums only xadvance*scale, ignoring offsets and glyph widths; an empty string gives 0.
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (chars.containsKey(c)) {
				bc = chars.get(c);
			} else {
				continue;
			}
			if (bc != null) {
				length += bc.xadvance * scale;
			}
		}
		return length;
		
	}
	/** Obtiene la altura de la textura de la fuente @return Altura en pixeles */
	public int getTextureHeight() {
		return textureH;
	}

	/** Obtiene la anchura de la textura de la fuente @return Anchura en pixels */
	public int getTextureWidth() {
		return textureW;
	}

	/** Cambia el salto de línea
	 * @param spacing cantidad de separación entre lineas. Multiplicado por la altura de fuente. */
	public void setLineSpacing(float spacing) {
		this.lineSpacing = spacing;
	}

	/** Establece la escala de una fuente
	 * @param scale factor de escala de una fuente */
	public void setScale(float scale) {
		this.yscale = scale;
		this.scale = scale;
	}

	/** Ajusta la escala al tamaño en píxeles de la fuente */
	public void setScaleToPixelSize() {
		// Undoes the division by size from load: width 20 / size 32 * 32 = 20 pixels.
		scale = yscale = size;
	}

	/** Cambia solo la escala de Y
	 * @param scale la nueva escala en y */
	public void setYScale(float scale) {
		yscale = scale;
	}
}
