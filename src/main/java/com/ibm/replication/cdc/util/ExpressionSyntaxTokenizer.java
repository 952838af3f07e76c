package com.ibm.replication.cdc.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Tokenizer for expression syntax. Splits the given text into tokens
 * separated by any of the characters in DELIMITERS; delimiters themselves are
 * not returned as tokens. Implements the Enumeration interface.
 */
public class ExpressionSyntaxTokenizer implements Enumeration {
	/** The Constant DELIMITERS. */
	public static final String DELIMITERS = " ,\t()+-*/=<>";
	
	private String text;

	/** The delimiter characters. */
	private String delimiters;

	/** The current position. */
	private int currentPosition;

	/** The new position. */
	private int newPosition;

	/** max string length. */
	private int maxPosition;

	/** The maximum of delimiter. */
	private int maxDelimiter;

	/**
	 * Constructor.
	 * 
	 * @param _text
	 *            the _text
	 */
	public ExpressionSyntaxTokenizer(String _text) {
		text = _text;
		delimiters = DELIMITERS;
		currentPosition = 0;
		newPosition = -1;
		maxPosition = text.length();
		setMaxDelimiter();
	}

	/**
	 * Set the maximum delimiter code in a field for optimisation in the check.
	 */
	private void setMaxDelimiter() {
		if (delimiters == null) {
			maxDelimiter = 0;
			return;
		}
		int m = 0;
		for (int i = 0; i < delimiters.length(); i++) {
			int d = delimiters.charAt(i);
			if (m < d) {
				m = d;
			}
		}
		maxDelimiter = m;
	}

	/**
	 * skip delimiters.
	 * 
	 * @param startPos
	 *            the start pos
	 * 
	 * @return the int
	 */
	private int skipDelimiters(int startPos) {
		if (delimiters == null)
			throw new NullPointerException();
		int position = startPos;
		while (!(position >= maxPosition)) {
			char c = text.charAt(position);
			if ((c > maxDelimiter) || (delimiters.indexOf(c) < 0)) {
				break;
			}
			position++;
		}
		return position;
	}

	/**
	 * scans for the next token.
	 * 
	 * @param startPos
	 *            startPos specifies the starting position for the search.
	 * 
	 * @return the int
	 */
	private int scanToken(int startPos) {
		int position = startPos;
		while (!(position >= maxPosition)) {
			char c = text.charAt(position);
			if ((c <= maxDelimiter) && (delimiters.indexOf(c) >= 0)) {
				break;
			}
			position++;
		}
		return position;
	}

	/* (non-Javadoc)
	 * @see java.util.Enumeration#hasMoreElements()
	 */
	public boolean hasMoreElements() {
		return hasMoreTokens();
	}

	/**
	 * Tests if there are more tokens available from this tokenizer s string.
	 * 
	 * @return true if there are more tokens available from this tokenizer s
	 *         string; false otherwise.
	 */
	public boolean hasMoreTokens() {
		// find next stop character
		newPosition = skipDelimiters(currentPosition);
		return newPosition < maxPosition;
	}

	/* (non-Javadoc)
	 * @see java.util.Enumeration#nextElement()
	 */
	public Object nextElement() {
		return nextToken();
	}

	/**
	 * return next token from string.
	 * 
	 * @return the next token
	 * 
	 * @throws NoSuchElementException
	 */
	public String nextToken() {
		/*
		 * If next position already computed in hasMoreTokens(), then use the
		 * computed value.
		 */

		currentPosition = (newPosition >= 0) ? newPosition : skipDelimiters(currentPosition);

		/* Reset these anyway */
		newPosition = -1;

		if (currentPosition >= maxPosition)
			throw new NoSuchElementException();
		int start = currentPosition;
		currentPosition = scanToken(currentPosition);

		return text.substring(start, currentPosition);
	}

	/**
	 * current index position of parsed string.
	 * 
	 * @return the current position
	 */
	public int getCurrentPosition() {
		return currentPosition;
	}
}
