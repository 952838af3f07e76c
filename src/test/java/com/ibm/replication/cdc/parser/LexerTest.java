package com.ibm.replication.cdc.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Every command phrase of ParserConstants.tokenImage lexes as one token of its own kind. */
class LexerTest {

	@Test
	void eachCommandPhraseLexesToItsKind() {
		int phrases = 0;
		for (int kind = 0; kind < ParserConstants.tokenImage.length; kind++) {
			String image = ParserConstants.tokenImage[kind];
			if (!image.matches("\"[a-z][a-z ]+\"")) {
				continue;
			}
			String phrase = image.substring(1, image.length() - 1);
			// Upper case, and a tab and a line break between the words.
			String written = phrase.toUpperCase(Locale.ENGLISH).replaceFirst(" ", "\t").replaceFirst(" ", "\n ");
			Token token = new Parser(new StringReader(written + " name x;")).getNextToken();
			assertEquals(kind, token.kind, phrase);
			phrases++;
		}
		assertTrue(phrases > 200, "phrases: " + phrases);
	}
}
