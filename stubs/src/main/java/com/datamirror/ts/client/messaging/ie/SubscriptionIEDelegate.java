// Stand-in: replaces the management client's reader of the subscription definitions of an export file.
package com.datamirror.ts.client.messaging.ie;

import com.datamirror.ts.client.messaging.common.XMLMementoForFormatting;
import com.datamirror.ts.client.model.PropertyMap;

import java.util.Arrays;
import java.util.List;

import org.eclipse.ui.IMemento;

public class SubscriptionIEDelegate {

	/** The attributes that hold numbers; getSubscriptionPropertyMap gives them as Integer. */
	static final List<String> NUMBERS = Arrays.asList("port", "sourceDbType", "targetDbType", "sourceObjectLevel",
			"targetObjectLevel", "availabilityFlag", "temporalTablesHandleType", "dataStageConnectionMethod", "mbcsState",
			"assignmentType", "replicationMethod", "rowSelectionType", "indexMode");

	/** The Subscription elements of an export file's root. */
	public IMemento[] getSubscriptionMementos(XMLMementoForFormatting root) {
		return root.getChildren(Exporter.SUBSCRIPTION);
	}

	/**
	 * The subscription's attributes, numbers as Integer (a number that does not parse throws
	 * NumberFormatException), with its table mappings under "tableMappingList" and its rule sets
	 * under "ruleSetList" as PropertyMap arrays. A DataStage table mapping also says how it is
	 * assigned: isAssignedDirectConnect, isAssignedFlatFile, isAssignedCloudant, isAssignedHadoop
	 * or isAssignedHadoopWebHDFS.
	 */
	public PropertyMap getSubscriptionPropertyMap(IMemento subscription) {
		PropertyMap properties = attributes(subscription);
		IMemento[] mappings = subscription.getChildren(Exporter.TABLE_MAPPING);
		PropertyMap[] mappingList = new PropertyMap[mappings.length];
		for (int i = 0; i < mappings.length; i++) {
			mappingList[i] = attributes(mappings[i]);
			int method = Exporter.dataStageMethod(mappings[i].getString("targetTable"));
			if (method > 0) {
				mappingList[i].put(new String[] { "isAssignedDirectConnect", "isAssignedFlatFile", "isAssignedHadoop",
						"isAssignedCloudant", "isAssignedHadoopWebHDFS" }[method - 1], true);
			}
		}
		properties.put("tableMappingList", mappingList);
		IMemento[] ruleSets = subscription.getChildren(Exporter.RULE_SET);
		PropertyMap[] ruleSetList = new PropertyMap[ruleSets.length];
		for (int i = 0; i < ruleSets.length; i++) {
			ruleSetList[i] = attributes(ruleSets[i]);
		}
		properties.put("ruleSetList", ruleSetList);
		return properties;
	}

	private static PropertyMap attributes(IMemento memento) {
		PropertyMap properties = new PropertyMap();
		for (String key : memento.getAttributeKeys()) {
			String value = memento.getString(key);
			properties.put(key, NUMBERS.contains(key) && !value.isEmpty() ? Integer.valueOf(Integer.parseInt(value.trim())) : value);
		}
		return properties;
	}
}
