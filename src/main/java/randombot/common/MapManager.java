package randombot.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;

import randombot.common.buttons.MultipleButton;

/**
 * Tracks the current world and map, and keeps the level buttons and the save file in step. A
 * button status of 4 means locked, 0 means unlocked, and any other value is its stars. Buttons for
 * world w sit in columns w*COLS to w*COLS+COLS-1 of levels.
 */
public class MapManager
{
	//ATRIBUTOS
		private MultipleButton [][] levels;
		
		private String worldName;
	
		private int colors=0, monstersCols=0, monstersRows=0,
					numMap=0, world=0, mapJ=0, mapI=0;
		
		private final int WORLDS, ROWS, COLS;
		
	//CONSTRUCTORAS
		public MapManager() 
		{
			WORLDS=4;
			ROWS=5;
			COLS=5;
			updateWorldName();
		}
	
	//PRIVADAS
		private void endOfFile() 
		{
			//BUSCA ENTRE TODOS LOS MUNDOS Y NIVELES EL PRIMER BOTON CON ESTADO 4,
			//LO DESBLOQUEA Y LO DEJA COMO EL SIGUIENTE A RESOLVER
			//SI NO LO ENCUENTRA ES PORQUE EL JUGADOR LO HA RESUELTO TODO, POR LO
			//QUE QUEDARA EN EL ULTIMO MUNDO
			for(world=0; world<WORLDS; ++world)
			{
				for(mapI=0; mapI<ROWS; ++mapI)
				{
					for(mapJ=0; mapJ<COLS; ++mapJ)
					{
						MultipleButton btnLevel=levels[mapI][mapJ+world*COLS];
						if(btnLevel.getStatus()==4)
						{
							btnLevel.changeOnlyStatus(0); //DESBLOQUEADO, PARA QUE PUEDA SER SELECCIONADO
							return;
						}
					}
				}
			}
			world=WORLDS-1; //SI NO HA ENCONTRADO ESE BOTON ES PORQUE HA RESUELTO TODO
		}
		
		private void updateMapOptions()
		{
			if(world==0)
			{
				// Maps 1 to 12 of each world use the smaller setting. From map 13 on, the grid
				// grows or the colors rise.
				if(numMap<13)
				{
					monstersCols=monstersRows=ROWS;
					colors=1;
				}
				else
				{
					monstersCols=monstersRows=ROWS+1;
					colors=1;
				}
			}
			else if(world==1)
			{
				if(numMap<13)
				{
					monstersCols=monstersRows=ROWS+3;
					colors=1;
				}
				else
				{
					monstersCols=monstersRows=ROWS+3;
					colors=2;
				}
			}
			else if(world==2)
			{
				if(numMap<13)
				{
					monstersCols=monstersRows=ROWS+5;
					colors=2;
				}
				else
				{
					monstersCols=monstersRows=ROWS+5;
					colors=3;
				}
			}
			else
			{
				if(numMap<13)
				{
					monstersCols=monstersRows=ROWS+7;
					colors=3;
				}
				else
				{
					monstersCols=monstersRows=ROWS+7;
					colors=4;
				}
			}
		}
	
		private void updateWorldName()
		{
			if(world==0)
				worldName="Dawn";
			else if(world==1)
				worldName="Midday";
			else if(world==2)
				worldName="Sunset";
			else
				worldName="Night";
		}
	
	//MODIFICADORAS
		public int colors()
		{
			return colors;
		}
		
		public int cols()
		{
			return COLS;
		}
	
		public void decreaseWorld()
		{
			if(world>0)
			{
				world--;
				updateWorldName();
			}
		}
		
		public void increaseWorld() 
		{
			if(world<WORLDS-1)
			{
				world++;
				updateWorldName();
			}
		}
		
		public boolean isNextMapAvailable()
		{
			// False only on the last map of the last world.
			return (mapI!=ROWS-1 || mapJ!=COLS-1 || world!=WORLDS-1);
		}
	
		public void loadProgress(MultipleButton [][] levels)
		{
			this.levels=levels;
			//CARGA EL PROGRESO GUARDADO
			try //LA CARGA DE BTNS ESTA CONTENIDA EN UN TRY PARA QUE EN CASO DE QUE HAYA UN
				//ERROR EN EL FICHERO SE PUEDA BORRAR TODO EL CONTENIDO DEL MISMO Y DEJAR SOLO EL PRIMER NIVEL DESBLOQUEADO
			{
				boolean fileDeleted=false;
				// The save file is a log of four-int records (row, column, world, stars) appended
				// by saveProgress. A later record for the same level overrides an earlier one.
				FileHandle f=Gdx.files.external("/RBGames/save.bin");
				DataInputStream dis=new DataInputStream(f.read());
				try
				{
					while(true)
					{
						// This local world shadows the field, so reading records does not move the
						// current world.
						int i=dis.readInt(),
							j=dis.readInt(),
							world=dis.readInt(),
							stars=dis.readInt();
						
						levels[i][COLS*world+j].changeOnlyStatus(stars);				
					}
				}
				catch(EOFException e)
				{
					// Only reached on a clean end of file. It leaves world, mapI and mapJ on the
					// first locked level.
					endOfFile();
					updateWorldName();
				}
				catch(Exception e)
				{
					dis.close();
					f.delete();
					fileDeleted=true;
					
					//FICHERO CORRUPTO: BLOQUEA TODOS LOS MAPAS
					int COLS2=COLS*2, COLS3=COLS*3;
					for(int i=0; i<ROWS; ++i)
					{
						for(int j=0; j<COLS; ++j)
						{
							// The four blocks are fixed here and must change along with WORLDS.
							levels[i][+j].changeOnlyStatus(4);
							levels[i][COLS+j].changeOnlyStatus(4);
							levels[i][j+COLS2].changeOnlyStatus(4);
							levels[i][j+COLS3].changeOnlyStatus(4);
						}
					}
					levels[0][0].changeOnlyStatus(0); //DESBLOQUEADO ESTE, LOS DEMAS NO ESTAN RESUELTOS
				}
				if(!fileDeleted)
					dis.close();
			}
			catch(Exception e)
			{
				// Reached when the file cannot be opened, as on a first run. Only level one is
				// unlocked, and the world stays 0.
				levels[0][0].changeOnlyStatus(0);
			}
		}
		
		public FileHandle mapToLoad()
		{
			return Gdx.files.internal("data/maps/world"+world+"/world"+world+"_"+mapI+"_"+mapJ+".txt");
		}
		
		public int monstersCols() 
		{
			return monstersCols;
		}

		public int monstersRows() 
		{
			return monstersRows;
		}
		
		/**
		 * Returns false after a move within a world. Returns true on a world's last map, where it
		 * jumps to the next world or, on the very last map, stays put.
		 */
		public boolean nextMap()
		{
			boolean last=true;
			
			if(mapI==ROWS-1 && mapJ==COLS-1)
			{
				if(world<WORLDS-1)
				{
					mapI=mapJ=0;
					++world;
					updateWorldName();
					// numMap counts from 1 along rows, so mapI 2 and mapJ 3 give 14. It uses ROWS
					// as the row width, which holds only while ROWS equals COLS.
					numMap=mapI*ROWS+mapJ+1;
					updateMapOptions();
				}
			}
			else
			{
				if(mapJ<COLS-1)
					++mapJ;
				else
				{
					++mapI;
					mapJ=0;
				}
				numMap=mapI*ROWS+mapJ+1;
				updateMapOptions();
				last=false;
			}
			
			return last;
		}
		
		public int rows() 
		{
			return ROWS;
		}
		
		public void saveProgress(int stars) 
		{
			MultipleButton btn=levels[mapI][mapJ+world*COLS];
			// Locked levels and equal or lower scores write nothing. Write errors are ignored, so
			// only the in-memory status changes.
			if(btn.getStatus()!=4 && stars>btn.getStatus()) //ACUALIZA SOLO SI LA NEW PUNTUACION ES > QUE PUNTUACION VIEJA
			{
				btn.changeStatus(stars);
				try
				{
					DataOutputStream dos=new DataOutputStream(Gdx.files.external("/RBGames/save.bin").write(true));
					dos.writeInt(mapI);
					dos.writeInt(mapJ);
					dos.writeInt(world);
					dos.writeInt(stars);
					dos.close();
				}
				catch(Exception e){}
			}
		}
	
		public void setMap(int nivelI, int nivelJ) 
		{
			this.mapI=nivelI;
			this.mapJ=nivelJ;
			numMap=mapI*ROWS+mapJ+1;
			updateMapOptions();
		}
		
		public String toResult()
		{
			String result=worldName+" "+numMap+"\n";
			return result;
		}
		
		public void unlockLevels()
		{
			//RECORRE TODOS LOS MUNDOS Y NIVELES GUARDANDOLOS CON LA PUNTUACION MAXIMA
			//Y QUEDA EN EL ULTIMO MUNDO
			for(world=0; world<WORLDS; ++world)
			{
				for(mapI=0; mapI<ROWS; ++mapI)
				{
					for(mapJ=0; mapJ<COLS; ++mapJ)
					{
						MultipleButton btnLevel=levels[mapI][mapJ+world*COLS];
						btnLevel.changeOnlyStatus(0);
						// The status rises 0, 1, 2 before each save, so every call passes the
						// greater-than check and each level gets three records. The loops use the
						// fields because saveProgress reads them.
						saveProgress(1);
						btnLevel.changeOnlyStatus(1);
						saveProgress(2);
						btnLevel.changeOnlyStatus(2);
						saveProgress(3);
					}
				}
			}
			world=WORLDS-1;
		}
		
		public void unlockNextMap()
		{
			if(isNextMapAvailable())
			{
				// Works on copies so the current map stays where it is.
				int replaceMapI=mapI, replaceMapJ=mapJ, replaceWorld=world;
				
				if(mapI==ROWS-1 && mapJ==COLS-1) //ULTIMO NIVEL DEL MUNDO, PASA AL SIGUIENTE MUNDO
				{
					replaceMapI=replaceMapJ=0;
					++replaceWorld;
				}
				else if(mapJ<COLS-1)
					++replaceMapJ;
				else
				{
					++replaceMapI;
					replaceMapJ=0;
				}
				MultipleButton levelToReplace=levels[replaceMapI][replaceWorld*COLS+replaceMapJ];
				
				if(levelToReplace.getStatus()==4)
				{
					levels[replaceMapI][replaceWorld*COLS+replaceMapJ].changeStatus(0);
				}
			}
		}
	
		public int world()
		{
			return world;
		}
		
		public int worldInArray()
		{
			return world*monstersCols;
		}
	
		public String worldName()
		{
			return worldName;
		}
		
		public int worlds()
		{
			return WORLDS;
		}
}
