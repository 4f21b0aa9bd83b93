package com.belrelia.touchkeyboard.util;

import com.belrelia.touchkeyboard.configuration.Layout;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Conversor para configuração do {@link XStream}.
 * Necessário pois a estrutura dos objetos de configurações possui um
 * mapa de layouts, e é necessário gravar gravar todos os objetos desse mapa
 * no arquivo XML, e remontar o mapa ao ser lido. Para isso foi necessário utilizar
 * esse conversor, já que o XML foi desenhado sem referenciar propriedades de tipos nativos
 * do java na tag {@link KeyboardConfiguration}
 * 
 *
 */
public class TouchKeyboardXstreamConverter implements Converter{

	private static final String TAG_LAYOUT = "layout";

	/**
	 * Utilizado para indentificar se o objeto será convertido para XML
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public boolean canConvert(Class clazz) {
		// Matches every AbstractMap subclass, not only the layouts map. Any other map in the
		// configuration classes would also be written without keys and read back as Layout values.
		return AbstractMap.class.isAssignableFrom(clazz);
	}

	/**
	 * Responsável por escrever o XML 
	 */
	@Override
	public void marshal(Object value, HierarchicalStreamWriter hsw, MarshallingContext context) {
		AbstractMap map = (AbstractMap) value;
		
		// Map keys are not written. On reading, each key is rebuilt from the layout's id, so a key
		// that differs from its layout's id is not kept.
		for (Object obj : map.entrySet()) {
			Map.Entry entry = (Map.Entry) obj;
			hsw.startNode(TAG_LAYOUT);
			context.convertAnother(entry.getValue());
			hsw.endNode();
		}
	}

	/**
	 * Responsável por ler o arquivo XML
	 */
	@Override
	public Object unmarshal(HierarchicalStreamReader hsr, UnmarshallingContext context) {
		Map<String, Layout> map = new HashMap<String, Layout>();

		// Every child element is read as a Layout, whatever its element name.
		while (hsr.hasMoreChildren()) {
		    hsr.moveDown();
		    Layout layout = (Layout) context.convertAnother(hsr, Layout.class);
		    // If two layouts share an id, the one read last wins.
		    map.put(layout.getId(), layout);
		    hsr.moveUp();
		}
		// Always returns a HashMap, whatever map type was written.
		return map;
	}	
}
