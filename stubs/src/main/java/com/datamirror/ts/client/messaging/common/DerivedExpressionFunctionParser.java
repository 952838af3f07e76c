// Stand-in: replaces the management client's parser of one %FUNCTION(...) call of a derived expression.
package com.datamirror.ts.client.messaging.common;

import java.util.ArrayList;
import java.util.List;

public class DerivedExpressionFunctionParser {

	private final String functionName;
	/** Each parameter trimmed, followed by the ',' or ')' that ends it. */
	private final List<String> parameters = new ArrayList<>();

	public DerivedExpressionFunctionParser(String function) {
		String text = function.trim();
		int open = text.indexOf('(');
		functionName = (open < 0 ? text : text.substring(0, open)).replace("%", "").trim();
		if (open < 0) {
			return;
		}
		int depth = 0;
		char quote = 0;
		int start = open + 1;
		for (int i = open + 1; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quote != 0) {
				if (c == quote) {
					quote = 0;
				}
			} else if (c == '\'' || c == '"') {
				quote = c;
			} else if (c == '(') {
				depth++;
			} else if ((c == ',' && depth == 0) || (c == ')' && depth-- == 0)) {
				String value = text.substring(start, i).trim();
				if (value.length() > 0 || c == ',') {
					parameters.add(value + c);
				}
				start = i + 1;
				if (c == ')') {
					break;
				}
			}
		}
	}

	/** The name without its '%', for example GETCOL. */
	public String getFunctionName() {
		return functionName;
	}

	/**
	 * The parameter at this position as written, without the blanks around it, followed by the ','
	 * or ')' that ends it; null when there is no such parameter.
	 */
	public String getParameter(int index) {
		return index < parameters.size() ? parameters.get(index) : null;
	}
}
