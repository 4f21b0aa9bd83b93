/*
 * Builds three touch-keyboard layouts in memory, then starts a keyboard configured from an XML
 * file on disk. createLayoutKeyboardExample fills one Layout at a time with a 6-by-4 grid of Key
 * objects, stores each layout in a map under its id, and hands the map to a KeyboardConfiguration.
 * One counter numbers every key across all three layouts, so no two keys share an id. The keyboard
 * step runs last, inside a try block that prints any exception instead of letting it escape main.
 */
package com.belrelia.touchkeyboard.test;

import com.belrelia.touchkeyboard.TouchKeyboard;
import com.belrelia.touchkeyboard.configuration.Key;
import com.belrelia.touchkeyboard.configuration.KeyType;
import com.belrelia.touchkeyboard.configuration.KeyboardConfiguration;
import com.belrelia.touchkeyboard.configuration.Layout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Main {
    
    /**
     * Creates an instance only so the instance method below can run; args is ignored.
     */
    public static void main(String[] args)
    {
    	Main teste=new Main();
    	    	
    	
    	teste.createLayoutKeyboardExample();
    
    }
    
    /**
     * The same steps repeat for each layout: set the id, grid size and on-screen geometry, add 24
     * keys in row order, then store the layout in the map. Every layout gets the same 380 by 360
     * size at position 5,124 and shows all of its rows and columns.
     */
    public void createLayoutKeyboardExample()
    {
		KeyboardConfiguration keyConf;
		Layout lay;
		// Key-id counter shared by all three layouts; each key takes the counter's decimal string
		// as its id before the counter is incremented.
		int i=0;
		ArrayList<Key> keys;
		keyConf = new KeyboardConfiguration(); 
		// Layouts are keyed by their id, so a later layout with the same id would replace an
		// earlier one.
		HashMap<String, Layout> layouts=new HashMap<String, Layout>();
		
		lay=new Layout();
		lay.setId("DISPONIVEL");
		lay.setRows(6);
		lay.setColumns(4);
		lay.setVisibleRows(6);
		lay.setVisibleColumns(4);
		lay.setWidth(380);
		lay.setHeight(360);
		lay.setPosX(5);
		lay.setPosY(124);
		// The counter is set to zero only before the first layout; later layouts continue from
		// where the previous one stopped, which keeps ids unique across layouts.
		i=0;
		keys= new ArrayList<Key>();
		
        // The second and third arguments run 0–5 and 0–3, matching the 6 rows and 4 columns set
        // above. For digit keys the int argument equals the code of the char beside it, for
        // example 55 and '7'.
        keys.add(new Key((i++)+"", 0, 0,39,(char)39,"REPETE",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 0, 1,86,'V',"CANCELA ITEM",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 0, 2,39,(char)39,"MULTIPLICA",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 0, 3,39,(char)39,"TOTAL",null,KeyType.CHAR));
        //linha2
        keys.add(new Key((i++)+"", 1, 0,39,(char)39,"CONSULTA PRODUTO",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 1, 1,39,(char)39,"DESCONTO ITEM","button_green",KeyType.CHAR));
        keys.add(new Key((i++)+"", 1, 2,39,(char)39,"PAUSA",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 1, 3,39,(char)39,"ABRE GAVETA",null,KeyType.CHAR));
        //linha3
        keys.add(new Key((i++)+"", 2, 0,55,'7',"7","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 2, 1,56,'8',"8","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 2, 2,57,'9',"9","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 2, 3,39,(char)39,"FUNÇÃO",null,KeyType.CHAR));
        //linha4
        keys.add(new Key((i++)+"", 3, 0,52,'4',"4","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 3, 1,53,'5',"5","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 3, 2,54,'6',"6","button_numeric",KeyType.CHAR));
        // Arguments are evaluated left to right, so this key uses the counter twice: the id takes
        // 15 and the label takes "16", leaving the counter at 17. The key at row 4, column 3 does
        // the same with 20 and 21, so the first layout holds ids 0 to 25 except 16 and 21, still
        // 24 keys.
        keys.add(new Key((i++)+"", 3, 3,39,(char)39,(i++)+"",null,KeyType.CHAR));
        //linha5
        keys.add(new Key((i++)+"", 4, 0,49,'1',"1","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 4, 1,50,'2',"2","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 4, 2,51,'3',"3","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 4, 3,39,(char)39,(i++)+"",null,KeyType.CHAR));
        //linha6
        keys.add(new Key((i++)+"", 5, 0,40,'\0',"LIMPA",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 5, 1,48,'0',"0","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 5, 2, 10,'\0',"ENTRA","button_entra",KeyType.CHAR));
        keys.add(new Key((i++)+"", 5, 3, 27,'\0',"VOLTA",null,KeyType.CHAR));
        
        lay.setKeys(keys);
        layouts.put(lay.getId(), lay);
        
        // Each layout needs a fresh Layout and key list; reusing the previous objects would change
        // the layout already stored in the map.
        lay=new Layout();
		lay.setId("VENDA");
		lay.setRows(6);
		lay.setColumns(4);
		lay.setVisibleRows(6);
		lay.setVisibleColumns(4);
		lay.setWidth(380);
		lay.setHeight(360);
		lay.setPosX(5);
		lay.setPosY(124);
		keys= new ArrayList<Key>();
		//linha1
        keys.add(new Key((i++)+"", 0, 0,32,(char)39,"TOTAL",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 0, 1,86,'V',"CANCELA ITEM","button_red",KeyType.CHAR));
        keys.add(new Key((i++)+"", 0, 2,39,(char)39,"MULTIPLICA",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 0, 3,39,(char)39,"TOTAL",null,KeyType.CHAR));
        //linha2
        keys.add(new Key((i++)+"", 1, 0,39,(char)39,"CONSULTA PRODUTO",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 1, 1,39,(char)39,"DESCONTO ITEM","button_green",KeyType.CHAR));
        keys.add(new Key((i++)+"", 1, 2,39,(char)39,"PAUSA",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 1, 3,39,(char)39,"ABRE GAVETA",null,KeyType.CHAR));
        //linha3
        keys.add(new Key((i++)+"", 2, 0,55,'7',"7","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 2, 1,56,'8',"8","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 2, 2,57,'9',"9","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 2, 3,39,(char)39,"FUNÇÃO",null,KeyType.CHAR));
        //linha4
        keys.add(new Key((i++)+"", 3, 0,52,'4',"4","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 3, 1,53,'5',"5","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 3, 2,54,'6',"6","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 3, 3,39,(char)39,(i++)+"",null,KeyType.CHAR));
        //linha5
        keys.add(new Key((i++)+"", 4, 0,49,'1',"1","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 4, 1,50,'2',"2","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 4, 2,51,'3',"3","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 4, 3,39,(char)39,(i++)+"",null,KeyType.CHAR));
        //linha6
        keys.add(new Key((i++)+"", 5, 0,40,'\0',"LIMPA",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 5, 1,48,'0',"0","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 5, 2, 10,'\0',"ENTRA","button_entra",KeyType.CHAR));
        keys.add(new Key((i++)+"", 5, 3, 27,'\0',"VOLTA",null,KeyType.CHAR));
        
        lay.setKeys(keys);
        layouts.put(lay.getId(), lay);
        
        lay=new Layout();
		lay.setId("RECEBIMENTO");
		lay.setRows(6);
		lay.setColumns(4);
		lay.setVisibleRows(6);
		lay.setVisibleColumns(4);
		lay.setWidth(380);
		lay.setHeight(360);
		lay.setPosX(5);
		lay.setPosY(124);
		keys= new ArrayList<Key>();
		//linha1
        keys.add(new Key((i++)+"", 0, 0,115,(char)39,"DINHEIRO",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 0, 1,86,'V',"CANCELA ITEM",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 0, 2,39,(char)39,"MULTIPLICA",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 0, 3,39,(char)39,"TOTAL",null,KeyType.CHAR));
        //linha2
        keys.add(new Key((i++)+"", 1, 0,39,(char)39,"CONSULTA PRODUTO",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 1, 1,39,(char)39,"DESCONTO ITEM",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 1, 2,39,(char)39,"PAUSA",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 1, 3,39,(char)39,"ABRE GAVETA",null,KeyType.CHAR));
        //linha3
        keys.add(new Key((i++)+"", 2, 0,55,'7',"7","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 2, 1,56,'8',"8","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 2, 2,57,'9',"9","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 2, 3,39,(char)39,"FUNÇÃO",null,KeyType.CHAR));
        //linha4
        keys.add(new Key((i++)+"", 3, 0,52,'4',"4","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 3, 1,53,'5',"5","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 3, 2,54,'6',"6","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 3, 3,39,(char)39,(i++)+"",null,KeyType.CHAR));
        //linha5
        keys.add(new Key((i++)+"", 4, 0,49,'1',"1","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 4, 1,50,'2',"2","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 4, 2,51,'3',"3","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 4, 3,39,(char)39,(i++)+"",null,KeyType.CHAR));
        //linha6
        keys.add(new Key((i++)+"", 5, 0,40,'\0',"LIMPA",null,KeyType.CHAR));
        keys.add(new Key((i++)+"", 5, 1,48,'0',"0","button_numeric",KeyType.CHAR));
        keys.add(new Key((i++)+"", 5, 2, 10,'\0',"ENTRA","button_entra",KeyType.CHAR));
        keys.add(new Key((i++)+"", 5, 3, 27,'\0',"VOLTA",null,KeyType.CHAR));
        
        lay.setKeys(keys);
        layouts.put(lay.getId(), lay);
        
        
        // The three layouts reach the configuration object only through this map.
        keyConf.setLayouts(layouts);
		
		try
		{


			TouchKeyboard tk = new TouchKeyboard();
			tk.configure(new File("c:\\p2k\\bin\\layout_teclado_touch.xml"), null,"NUMERICO", 0);
			tk.show();
		}
		catch(Exception e)
		{
			// A failure while constructing, configuring or showing the keyboard is only printed,
			// and main then returns normally.
			e.printStackTrace();
		}

    }
    
    
    
}
