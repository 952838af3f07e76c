// Stand-in: replaces the access server client library's ApplyStrategyDefinition, an apply strategy that a target engine offers.
package com.datamirror.ea.api;

import com.datamirror.ea.api.ApplyParameterDefinition.Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApplyStrategyDefinition {

	/** The strategies of the in-process target engines. */
	private static final List<ApplyStrategyDefinition> DEFINITIONS = Arrays.asList(
			new ApplyStrategyDefinition(0, "Row by row", "Applies each change as it arrives.",
					new ApplyParameterDefinition(1, "Commit each row", "Commits after every applied row.", Type.BOOLEAN)),
			new ApplyStrategyDefinition(1, "Batched", "Groups changes and applies them in batches.",
					new ApplyParameterDefinition(1, "Batch size", "The number of rows in a batch.", Type.INTEGER),
					new ApplyParameterDefinition(2, "Flush interval", "The seconds after which a partial batch is applied.",
							Type.INTEGER)));

	private final int id;
	private final String name;
	private final String description;
	private final ArrayList<ApplyParameterDefinition> parameters;

	public ApplyStrategyDefinition(int id, String name, String description, ApplyParameterDefinition... parameters) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.parameters = new ArrayList<>(Arrays.asList(parameters));
	}

	public static List<ApplyStrategyDefinition> definitions() {
		return DEFINITIONS;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList<ApplyParameterDefinition> getParameters() {
		return parameters;
	}

	/** The parameter with that ID, or null. */
	public ApplyParameterDefinition getParameter(int parameterId) {
		for (ApplyParameterDefinition p : parameters) {
			if (p.getId() == parameterId) {
				return p;
			}
		}
		return null;
	}
}
