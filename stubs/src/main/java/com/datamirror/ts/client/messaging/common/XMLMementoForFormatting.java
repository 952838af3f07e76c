// Stand-in: replaces the management client's XML memento, an IMemento over a DOM element that reads and writes indented XML files.
package com.datamirror.ts.client.messaging.common;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.ui.IMemento;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class XMLMementoForFormatting implements IMemento {

	private final Document document;
	private final Element element;

	public XMLMementoForFormatting(Document document, Element element) {
		this.document = document;
		this.element = element;
	}

	/** A new document whose root element has this type. */
	public static XMLMementoForFormatting createWriteRoot(String type) {
		Document document;
		try {
			document = newBuilderFactory().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		Element root = document.createElement(type);
		document.appendChild(root);
		return new XMLMementoForFormatting(document, root);
	}

	/** Parses a document (errors are thrown, not printed); the memento is its root element. */
	public static XMLMementoForFormatting createReadRoot(Reader reader) throws IOException, SAXException {
		try {
			DocumentBuilder builder = newBuilderFactory().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			Document document = builder.parse(new InputSource(reader));
			return new XMLMementoForFormatting(document, document.getDocumentElement());
		} catch (ParserConfigurationException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	private static DocumentBuilderFactory newBuilderFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		return factory;
	}

	/** Writes the whole document, indented. */
	public void save(Writer writer) throws IOException {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(new DOMSource(document), new StreamResult(writer));
		} catch (TransformerException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/** Removes every child element of this one. */
	public void removeChildren() {
		for (IMemento child : getChildren()) {
			element.removeChild(((XMLMementoForFormatting) child).element);
		}
	}

	@Override
	public IMemento createChild(String type) {
		Element child = document.createElement(type);
		element.appendChild(child);
		return new XMLMementoForFormatting(document, child);
	}

	@Override
	public IMemento createChild(String type, String id) {
		IMemento child = createChild(type);
		child.putString(TAG_ID, id);
		return child;
	}

	@Override
	public IMemento getChild(String type) {
		IMemento[] children = getChildren(type);
		return children.length == 0 ? null : children[0];
	}

	@Override
	public IMemento[] getChildren() {
		return children(null);
	}

	@Override
	public IMemento[] getChildren(String type) {
		return children(type);
	}

	private IMemento[] children(String type) {
		List<IMemento> list = new ArrayList<>();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element && (type == null || type.equals(node.getNodeName()))) {
				list.add(new XMLMementoForFormatting(document, (Element) node));
			}
		}
		return list.toArray(new IMemento[0]);
	}

	@Override
	public Float getFloat(String key) {
		String value = getString(key);
		try {
			return value == null ? null : Float.valueOf(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public String getType() {
		return element.getNodeName();
	}

	@Override
	public String getID() {
		return getString(TAG_ID);
	}

	@Override
	public Integer getInteger(String key) {
		String value = getString(key);
		try {
			return value == null ? null : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public String getString(String key) {
		Attr attr = element.getAttributeNode(key);
		return attr == null ? null : attr.getValue();
	}

	@Override
	public Boolean getBoolean(String key) {
		String value = getString(key);
		return value == null ? null : Boolean.valueOf(value);
	}

	@Override
	public String getTextData() {
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Text) {
				return nodes.item(i).getNodeValue();
			}
		}
		return null;
	}

	@Override
	public String[] getAttributeKeys() {
		NamedNodeMap attributes = element.getAttributes();
		String[] keys = new String[attributes.getLength()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = attributes.item(i).getNodeName();
		}
		return keys;
	}

	@Override
	public void putFloat(String key, float value) {
		element.setAttribute(key, String.valueOf(value));
	}

	@Override
	public void putInteger(String key, int value) {
		element.setAttribute(key, String.valueOf(value));
	}

	/** Copies the other memento's attributes, text and children into this one. */
	@Override
	public void putMemento(IMemento memento) {
		for (String key : memento.getAttributeKeys()) {
			putString(key, memento.getString(key));
		}
		if (memento.getTextData() != null) {
			putTextData(memento.getTextData());
		}
		for (IMemento child : memento.getChildren()) {
			createChild(child.getType()).putMemento(child);
		}
	}

	/** A null value removes the attribute. */
	@Override
	public void putString(String key, String value) {
		if (value == null) {
			element.removeAttribute(key);
		} else {
			element.setAttribute(key, value);
		}
	}

	@Override
	public void putBoolean(String key, boolean value) {
		element.setAttribute(key, String.valueOf(value));
	}

	@Override
	public void putTextData(String data) {
		// Each call appends another text node, and getTextData returns only the first, so a later
		// call does not change what is read back. Eclipse's IMemento contract instead has
		// putTextData replace the contents of an existing text node, creating one only when none
		// exists.
		element.appendChild(document.createTextNode(data));
	}
}
