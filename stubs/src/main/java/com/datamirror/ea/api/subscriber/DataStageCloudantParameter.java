// Stand-in: replaces the access server client library's DataStageCloudantParameter, the Cloudant settings of a DataStage table mapping kept in its user exit parameter.
package com.datamirror.ea.api.subscriber;

import com.datamirror.ea.api.ApiException;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The parameter is an XML element: <cloudant database=".." parentSchemaPublished=".."
 * parentTablePublished=".." parentSchemaSource=".." parentTableSource=".." sourceDatabase=".."
 * sourceSchema=".." sourceTable=".."><key>COLUMN</key>...</cloudant>; absent values stay absent.
 */
public class DataStageCloudantParameter {
	private static final String[] ATTRIBUTES = { "database", "parentSchemaPublished", "parentTablePublished",
			"parentSchemaSource", "parentTableSource", "sourceDatabase", "sourceSchema", "sourceTable" };

	private final String[] values = new String[ATTRIBUTES.length];
	private final ArrayList<String> primaryKeyColumns = new ArrayList<>();

	private DataStageCloudantParameter() {
	}

	public static String getParameterXMLString(String database, ArrayList<String> primaryKeyColumns,
			String parentSchemaPublished, String parentTablePublished, String parentSchemaSource,
			String parentTableSource, String sourceDatabase, String sourceSchema, String sourceTable) {
		String[] values = { database, parentSchemaPublished, parentTablePublished, parentSchemaSource,
				parentTableSource, sourceDatabase, sourceSchema, sourceTable };
		StringBuilder xml = new StringBuilder("<cloudant");
		for (int i = 0; i < ATTRIBUTES.length; i++) {
			if (values[i] != null) {
				xml.append(' ').append(ATTRIBUTES[i]).append("=\"").append(escape(values[i])).append('"');
			}
		}
		xml.append('>');
		if (primaryKeyColumns != null) {
			for (String key : primaryKeyColumns) {
				xml.append("<key>").append(escape(key)).append("</key>");
			}
		}
		return xml.append("</cloudant>").toString();
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static DataStageCloudantParameter parseXMLCloudantParameter(String xml) throws ApiException {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			DataStageCloudantParameter parameter = new DataStageCloudantParameter();
			for (int i = 0; i < ATTRIBUTES.length; i++) {
				if (root.hasAttribute(ATTRIBUTES[i])) {
					parameter.values[i] = root.getAttribute(ATTRIBUTES[i]);
				}
			}
			NodeList keys = root.getElementsByTagName("key");
			for (int i = 0; i < keys.getLength(); i++) {
				parameter.primaryKeyColumns.add(keys.item(i).getTextContent());
			}
			return parameter;
		} catch (Exception e) {
			throw new ApiException("The Cloudant parameters of the table mapping cannot be read: " + e.getMessage(), e);
		}
	}

	public String getDatabase() {
		return values[0];
	}

	public String getParentSchemaPublishedName() {
		return values[1];
	}

	public String getParentTablePublishedName() {
		return values[2];
	}

	public String getParentSchemaSourceName() {
		return values[3];
	}

	public String getParentTableSourceName() {
		return values[4];
	}

	public ArrayList<String> getPrimaryKeyColumns() {
		return primaryKeyColumns;
	}
}
