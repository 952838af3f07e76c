/*
 * Holds a grid of string cells with named columns and renders it as text, either padded to
 * per-column widths or joined by a configured delimiter. Cells are written with addValue, which
 * creates missing rows, pads skipped cells with empty strings and widens the tracked width of the
 * cell's column. Lookups scan the rows for a column name matched ignoring case. A separate list of
 * objects is filled by addData and read back by position through getData.
 */
package com.ibm.replication.cdc.scripting;

import com.ibm.replication.cdc.util.Utilities;

import java.io.PrintStream;
import java.util.ArrayList;

public class ResultStringTable extends AbstractResult {
	
	private String description;
	private String[] names;
	private ArrayList<ArrayList> data;
	private ArrayList items;
	private int columns;
	
	private static int DEFAULT_COLUMN_WIDTH = 16;
	
	/**
	 * Width each column is padded to. It starts at the larger of the default width and the
	 * header's length plus two, and it only grows as values are added.
	 */
	private int[] maxColumnLength;
	
	public ResultStringTable(String description, 
			String[] names, int columns) {
		this(description, names, columns, DEFAULT_COLUMN_WIDTH);
	}

	public ResultStringTable(String description, 
			String[] names, int columns, int defaultWidth) {
		this.description = description;
		this.names = names;
		this.columns = columns;
		maxColumnLength = new int[columns];
		
		for (int i=0; i<columns; i++) {
			// With the default width 16, a header of length 17 gives 19, while a header of length
			// 2 keeps 16. Requires names to hold at least columns entries.
			maxColumnLength[i] = Math.max(defaultWidth, Utilities.stringLength(names[i]) + 2);
		}
	}
	
	public int getType() {
		return 3;
	}

	public void addValue(int row, int column, boolean value) {
		addValue(row, column, Utilities.booleanToString(value));
	}
	
	public void addValue(int row, int column, String value) {
		if (data == null) {
			data = new ArrayList<ArrayList>();
		}
		
		// Rows are created up to the requested index, so writing row 3 into an empty table adds
		// four empty rows.
		if (data.size() < row+1) {
			for (int i=data.size(); i<row+1; i++) {
				data.add(new ArrayList(columns));
			}	
		}
		
		ArrayList list = (ArrayList)data.get(row);
		// A column past the row's end is appended after padding, and an existing cell is replaced.
		if (list.size() < column + 1) {
			// pad missing cells so the value lands in its column
			for (int i=list.size(); i< column; i++) {
				list.add("");
			}
			list.add(value);
		} else {
			// Removing and then inserting at the same index keeps later cells at their positions.
			list.remove(column);
			list.add(column, value);
		}
		
		// A value of length 20 in a column of width 16 raises the width to 22.
		maxColumnLength[column] = Math.max(Utilities.stringLength(value) + 2, maxColumnLength[column]);
	}
	
	public void addData(Object item) {
		if (items == null) {
			items = new ArrayList();
		}
		items.add(item);
	}
	
	/**
	 * Returns null when no item was added or the index is out of range, because the list's
	 * exception is swallowed.
	 */
	public Object getData(int row) {
		if (items != null) {
			try {
				return items.get(row);
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	public String getDescription() {
		if (description == null) {
			return "";
		}
		
		return description;
	}
	
	public int getColumnCount() {
		return names.length;
	}
	
	public String getColumnAt(int column) throws ArrayIndexOutOfBoundsException {
		return names[column];
	}
	
	public int getRowCount() {
		int count = 0;
		if (data != null) {
			count = data.size();
		}
		
		return count;
	}

	public String getValueAt(int row, int column) throws ArrayIndexOutOfBoundsException {
		ArrayList dataRow = (ArrayList)data.get(row);
		return (String)dataRow.get(column);
	}
	
	/**
	 * Uses the first column whose name matches ignoring case, and returns null when none matches.
	 */
	public String getValueAt(int row, String columnName) throws ArrayIndexOutOfBoundsException {
		for (int c=0; c<names.length; c++) {
			if (names[c].equalsIgnoreCase(columnName)) {
				return getValueAt(row, c);
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the index of the first row whose cell in the named column equals lookupValue
	 * exactly, or -1 when nothing matches. Rows too short to have that cell are skipped.
	 */
	public int lookupRow(String lookupColumnName, String lookupValue) {
		try {
			for (int i=0; i<names.length; i++) {
				if (names[i].equalsIgnoreCase(lookupColumnName)) {
					int count = (data == null) ? 0 : data.size();
					for (int r=0; r<count; r++) {
						ArrayList dataRow = (ArrayList)data.get(r);
						if (i < dataRow.size() && ((String)dataRow.get(i)).equals(lookupValue)) {
							return r;
						}
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}

		return -1;
		
	}
	
	/**
	 * Finds the first row whose key-column cell equals keyValue and returns that row's cell under
	 * lookupColumnName. Returns null when no row or column matches.
	 */
	public String lookupValue(String lookupColumnName, String keyColumnName, String keyValue) throws ArrayIndexOutOfBoundsException {
		for (int i=0; i<names.length; i++) {
			if (names[i].equalsIgnoreCase(keyColumnName)) {
				int count = data.size();
				for (int r=0; r<count; r++) {
					ArrayList dataRow = (ArrayList)data.get(r);
					if (((String)dataRow.get(i)).equals(keyValue)) {
						for (int f=0; f<names.length; f++) {
							if (names[f].equalsIgnoreCase(lookupColumnName)) {
								return (String)dataRow.get(f);
							}
						}
					}
				}
			}
		}
		return null;
	}

	public void display(PrintStream out, ResultFormatter formatter) {
		out.println(toString(formatter));
	}
	
	public String toString() {
		return toString(null);
	}
	/**
	 * An empty table_column_delimiter value falls back to padded output, and table_suppress_header
	 * drops the description and heading lines.
	 */
	public String toString(ResultFormatter formatter) {
		StringBuffer sb = new StringBuffer();

		String delimiter = null;
		
		if ((formatter != null) && formatter.hasKey("table_column_delimiter")) {
			delimiter = formatter.getValue("table_column_delimiter");
			if (delimiter.length() == 0) {
				delimiter = null;
			}
		}
		if ((formatter == null) || (!formatter.isEnabled("table_suppress_header"))) {
			if ((description != null) && (description.length() > 0)) {
				sb.append(Utilities.getWrappedText(description));
				sb.append("\n");
				sb.append("\n");
			}

			// The heading and dash rule are printed only when the number of names equals the
			// column count.
			if ((names != null) && (names.length == columns)) {
				String value;
				for (int c=0; c<columns; c++) {
					value = names[c];
					sb.append(value);
					
					if (delimiter == null) {
						sb.append(" ");
						int length = Utilities.stringLength(value);
						// With width 16, a 4-character value is followed by one space plus 12
						// more, so 13 in all.
						for (int i=length; i<maxColumnLength[c]; i++) {
							sb.append(" ");
						}
					} else {
						// The delimiter goes between columns and not after the last one.
						if (c < (columns-1)) {
							sb.append(delimiter);
						}
					}
				}	
				sb.append("\n");
				
				for (int c=0; c<columns; c++) {
					// The rule under each heading has as many dashes as the column's width.
					for (int i=0; i< maxColumnLength[c]; i++) {
						sb.append("-");
					}					
					if (delimiter == null) {
						sb.append(" ");
					} else {
						if (c < (columns-1)) {
							sb.append(delimiter);
						}
					}
				}	
				sb.append("\n");				
			}
		}
		
		if (data != null) {
			ArrayList row;
			
			int cnt = data.size();
			for (int r=0; r<cnt; r++) {
				row = (ArrayList)data.get(r);
				
				for (int col=0; col<columns; col++) {
					String value = (String)row.get(col);
					sb.append(value);
					
					if (delimiter == null) {
						
						sb.append(" ");
						
						int length = Utilities.stringLength(value);
						for (int i=length; i<maxColumnLength[col]; i++) {
							sb.append(" ");
						}
					} else {
						if (col < (columns-1)) {
							sb.append(delimiter);
						}						
					}
					
					
				}
				
				// No newline follows the last row, and display adds one through println.
				if (r < (cnt-1)) {
					sb.append("\n");
				}
			}
		}
		
		return sb.toString();	
	}

	
}
