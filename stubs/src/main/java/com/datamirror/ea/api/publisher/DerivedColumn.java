// Stand-in: replaces the access server client library's DerivedColumn, a source column computed from an expression on a subscribed table.
package com.datamirror.ea.api.publisher;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.Context;
import com.datamirror.ea.api.DBColumn;

/** Made by SubscribedTable.addDerivedColumn from the context the caller fills; the setters change it in place. */
public class DerivedColumn extends DBColumn {

	private final String name;
	private String description;
	private String dataType;
	private int length;
	private int precision;
	private int scale;
	private boolean nullable;
	private String dateTimeFormat;
	private char dtSeparator;
	private String evalFrequency;
	private String expression;

	DerivedColumn(Context c) throws ApiException {
		super(c.getString("Name"), c.getString("Data type"), c.getInt("Length"), c.getInt("Precision"), c.getInt("Scale"),
				false, c.getByte("Nullable") == 1);
		name = c.getString("Name");
		description = c.getString("Description", "");
		dataType = c.getString("Data type");
		length = c.getInt("Length");
		precision = c.getInt("Precision");
		scale = c.getInt("Scale");
		nullable = c.getByte("Nullable") == 1;
		dateTimeFormat = c.getString("Date/Time Format", "");
		dtSeparator = (char) c.getInt("Date/Time Separator", ' ');
		evalFrequency = c.getString("Evaluation Frequency", "");
		expression = c.getString("Expression", "");
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	@Override
	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	@Override
	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	@Override
	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	@Override
	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public String getDateTimeFormat() {
		return dateTimeFormat;
	}

	public void setDateTimeFormat(String dateTimeFormat) {
		this.dateTimeFormat = dateTimeFormat;
	}

	public char getDTSeparator() {
		return dtSeparator;
	}

	public void setDTSeparator(char dtSeparator) {
		this.dtSeparator = dtSeparator;
	}

	/** "*AFT", "*BTH" or "". */
	public String getEvalFrequency() {
		return evalFrequency;
	}

	public void setEvalFrequency(String evalFrequency) {
		this.evalFrequency = evalFrequency;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
