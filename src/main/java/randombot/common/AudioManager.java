package randombot.common;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.TreeMap;

import randombot.angrymonsters.AngryMonsters;

/**
 * Music and sound on/off flags are persisted inverted in AngryMonsters.settings; musicPlaying is
 * the path of the current or last requested track.
 */
public class AudioManager {
	private String musicPlaying;
	/** Indica si se está escuchando música o no */
	private boolean music;
	private Music temporalMusic;

	/** Manager de los recursos. Es el objeto que carga las cosas en RAM */
	private AssetManager am;
	public String M_BASSA_ISLAND = "data/music/Bassa Island - Game Loop.ogg";
	public String M_ISLAND_VACATION  = "data/music/Island Vacation - Clarence Simpson.ogg";
	public String S_ALERT 			 = "data/sound/alert.wav";
	public String S_AMAZING 		 = "data/sound/amazing.wav";
	public String S_CORRECT 		 = "data/sound/correct.wav";
	public String S_CROWD 			 = "data/sound/crowd.wav";
	public String S_INCORRECT		 = "data/sound/incorrect.wav";

	private boolean sound;
	private TreeMap<String,Music> musica;
	private TreeMap<String, Sound> sonidos;

	public AudioManager(AssetManager am) {
		this.am = am;
		// En la configuración se guarda el valor invertido
		if(!AngryMonsters.settings.getBoolean("music"))
		{
			// A missing key reads as false, so music and sound both start enabled on a first run.
			this.music = true;
		}
		else this.music = false;
		if(!AngryMonsters.settings.getBoolean("sound"))
		{
			this.sound = true;
		}
		else this.sound = false;
		// Writing the inverted values back right away stores both keys, so the settings match the
		// live state even before dispose runs.
		AngryMonsters.settings.putBoolean("music", !music);
		AngryMonsters.settings.putBoolean("sound", !sound);
		AngryMonsters.settings.flush();


		musica = new TreeMap<String, Music>();
		sonidos = new TreeMap<String, Sound>();
	}

	/** Cambia el estado de la música.*/
	public void changeMusicState()
	{
		// Turning off stops the track; turning on restarts musicPlaying from the start, and any
		// failure is swallowed so the flag flips anyway.
		if(music)
		{
			music = false;
			if(temporalMusic != null)
			{
				try {
					temporalMusic.stop();
				} catch (Exception e) {
				}
			}
		}
		else
		{
			music = true;
			try {
				System.out.println("PLAY DE : "+musicPlaying);
				// If musicPlaying was never registered by postLoading, get returns null and play
				// throws; temporalMusic is then left null.
				temporalMusic = musica.get(musicPlaying);
				temporalMusic.play();
				temporalMusic.setLooping(true);
			} catch (Exception e) {
			}
		}
	}

	/** Cambia el estado del sonido.*/
	public void changeSoundState()
	{
		sound = !sound;
	}

	/** Guarda en la configuración el estado de la música y del sonido. */
	public void dispose()
	{
		// Only persists the flags, using the same inverted convention as the constructor; unload
		// is what releases the assets.
		AngryMonsters.settings.putBoolean("music", !music);
		AngryMonsters.settings.putBoolean("sound", !sound);
		AngryMonsters.settings.flush();
	}

	/** Reanuda la música actual si la música está activada. */
	public void forcePlayMusic()
	{
		if(music && temporalMusic != null)
		{
			try {
				temporalMusic.play();
			} catch (Exception e) {
			}
		}
	}

	/** Detiene la música actual si la música está activada. */
	public void forceStopMusic()
	{
		if(music && temporalMusic != null)
		{
			try {
				temporalMusic.stop();
			} catch (Exception e) {
			}
		}
	}

	/** @return true or false dependiendo si las músicas se reproducen o no. Indica el estado actual */
	public boolean isMusicActivated()
	{
		return music;
	}

	/** @return true or false dependiendo si los sonidos se reproducen o no. Indica el estado actual */
	public boolean isSoundActivated()
	{
		return sound;
	}

	/** Encola en el manager la música (primer elemento) y los sonidos (resto) que no estén cargados. */
	public void load(String...dir)
	{
		// dir[0] is the music path and may be null to queue sounds only; at least one argument is
		// required.
		String music = dir[0];
		if(music != null && !am.isLoaded(music, Music.class))
		{
			am.load(music, Music.class);
			musicPlaying = music;
		}
		for (int i = 1; i < dir.length; i++)
		{
			String sound = dir[i];
			if(!am.isLoaded(sound, Sound.class))
			{
				am.load(sound, Sound.class);
			}
		}
	}
	/** Reproduce una música.
	 * @param song la ruta a la música que se desea reproducir */
	public void playMusic(String song)
	{
		if(music)
		{
			if(temporalMusic != null)
			{
				try {
					if(!musicPlaying.equalsIgnoreCase(song))
					{
						musicPlaying = song;
						temporalMusic.stop();
						temporalMusic = musica.get(song);
						temporalMusic.play();
						temporalMusic.setLooping(true);
					}
				} catch (Exception e) {}
			}
			else
			{
				try {
					temporalMusic = musica.get(song);
					temporalMusic.play();
					temporalMusic.setLooping(true);
					musicPlaying = song;
				} catch (Exception e) {
				}
			}
		}
	}
	
	/** Reproduce un tipo de sonido concreto.
	 * @param sound ruta del sonido que se reproducirá 
	 */
	public void playSound(String sound)
	{
		if(this.sound)
		{
			try {
				Sound s = sonidos.get(sound);
				if(s != null) 
					{
					s.play();
					}
			} catch (Exception e) {
			}
		}
	}

	/** Obtiene del manager la música (primer elemento) y los sonidos (resto) ya cargados. */
	public void postLoading(String...dir)
	{
		// Call only after the AssetManager has finished loading these paths; dir[0] must be
		// non-null because TreeMap rejects null keys.
		musicPlaying = dir[0];
		musica.put(musicPlaying, am.get(musicPlaying, Music.class));
		for (int i = 1; i < dir.length; i++)
		{
			sonidos.put(dir[i], am.get(dir[i], Sound.class));
		}
	}

	/** Elimina todos los archivos de sonido que se hayan podido cargar */
	public void unload()
	{
		// Clearing temporalMusic first makes the next playMusic take the track from the map again
		// instead of comparing against an unloaded one.
		temporalMusic = null;
		try {
			// Taking firstKey each pass avoids modifying the map while iterating it; each asset is
			// stopped before unloading. An exception ends both loops, leaving later entries in
			// place.
			while(!musica.isEmpty())
            {
		        // take out the first element of the tree map.
            	String first = musica.firstKey();
		        musica.get(first).stop();
		        am.unload(first);
		        musica.remove(first);
            }
			while(!sonidos.isEmpty())
            {
		        // take out the first element of the tree map.
            	String first = sonidos.firstKey();
		        sonidos.get(first).stop();
		        am.unload(first);
		        sonidos.remove(first);
            }
		} 
		catch (Exception e) {
		}
	}
}
