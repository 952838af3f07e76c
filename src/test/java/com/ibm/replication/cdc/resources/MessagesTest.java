package com.ibm.replication.cdc.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ibm.icu.text.MessageFormat;

// Every message field gets its text from the bundle, and texts hold the placeholders their callers fill.
public class MessagesTest
{
	@Test
	public void everyFieldHasText() throws Exception
	{
		List<String> missing = new ArrayList<String>();
		for (Field field : Messages.class.getDeclaredFields())
		{
			int mod = field.getModifiers();
			if (field.getType() != String.class || !Modifier.isPublic(mod) || !Modifier.isStatic(mod))
				continue;
			String text = (String) field.get(null);
			// NLS puts "NLS missing message: KEY in: ..." into a field without a key.
			if (text == null || text.startsWith("NLS missing message"))
				missing.add(field.getName());
		}
		assertEquals(new ArrayList<String>(), missing);
	}

	@Test
	public void callerArgumentsFillEveryPlaceholder()
	{
		// Arguments as the callers pass them: Command.reportError, Action validation, and others.
		check(Messages.COMMAND_ERROR, "2004", "The parameter is not valid.");
		check(Messages.COMMAND_SUCCESS, "1000", "Done.");
		check(Messages.VALIDATION_INVALID_PARAMETER_VALUE, "maybe", "context", "source, target");
		check(Messages.VALIDATION_INVALID_PARAMETER, "nmae", "connect datastore");
		check(Messages.ACCESS_USER_NOT_FOUND, "USER9");
		check(Messages.CONTEXT_HOSTNAME_AT_PORTNUMBER, "localhost", "10101");
		check(Messages.ACTION_SELECT_SUBSCRIPTION_CONTEXT, "SUB1", "SRC", "TGT");
		check(Messages.ACTION_MAP_COLUMN_ERROR_INVALID_INITIAL_VALUE, "one", "blank", "null", "zero", "databaseDefault", "currentDate");
	}

	private static void check(String pattern, String... args)
	{
		String text = MessageFormat.format(pattern, (Object[]) args);
		assertFalse(text.contains("{"), text);
		for (String arg : args)
			assertTrue(text.contains(arg), text + " lacks " + arg);
	}
}
