// Stand-in: replaces the management client's checks of an import definition.
package com.datamirror.ts.client.messaging.ie;

import com.datamirror.ts.client.model.PropertyMap;
import com.datamirror.ts.client.resources.Messages;

import java.text.MessageFormat;

public final class IEUtil {

	private IEUtil() {
	}

	/**
	 * Null when the definition can be imported, otherwise what is missing: the subscription needs a
	 * name and a source or target handle; each table mapping names its source (or published)
	 * schema and table; each rule set its name and schema.
	 */
	public static String verifyImportDefinition(PropertyMap subscription) {
		if (empty(subscription.getString("name"))) {
			return MessageFormat.format(Messages.IE_MISSING_ATTRIBUTE, Exporter.SUBSCRIPTION, "name");
		}
		if (empty(subscription.getString("sourceHandle")) && empty(subscription.getString("targetHandle"))) {
			return MessageFormat.format(Messages.IE_MISSING_ATTRIBUTE, Exporter.SUBSCRIPTION, "sourceHandle");
		}
		Object mappings = subscription.get("tableMappingList");
		if (mappings instanceof PropertyMap[]) {
			for (PropertyMap mapping : (PropertyMap[]) mappings) {
				String side = empty(mapping.getString("sourceTable")) ? "published" : "source";
				if (empty(mapping.getString(side + "Table"))) {
					return MessageFormat.format(Messages.IE_MISSING_ATTRIBUTE, Exporter.TABLE_MAPPING, "sourceTable");
				}
				if (empty(mapping.getString(side + "User"))) {
					return MessageFormat.format(Messages.IE_MISSING_ATTRIBUTE, Exporter.TABLE_MAPPING, side + "User");
				}
			}
		}
		Object ruleSets = subscription.get("ruleSetList");
		if (ruleSets instanceof PropertyMap[]) {
			for (PropertyMap ruleSet : (PropertyMap[]) ruleSets) {
				if (empty(ruleSet.getString("name"))) {
					return MessageFormat.format(Messages.IE_MISSING_ATTRIBUTE, Exporter.RULE_SET, "name");
				}
				if (empty(ruleSet.getString("ruleSchemaName"))) {
					return MessageFormat.format(Messages.IE_MISSING_ATTRIBUTE, Exporter.RULE_SET, "ruleSchemaName");
				}
			}
		}
		return null;
	}

	private static boolean empty(String value) {
		return value == null || value.trim().isEmpty();
	}
}
