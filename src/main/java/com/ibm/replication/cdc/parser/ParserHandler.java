/*
 * Runs a command-line session: runCommand takes one statement from the grammar's statement(),
 * echoes or traces it, executes it, shows its result and records the return code and message, and
 * runScript repeats this until an ExecutionStoppedException or a parse error ends it. getAction
 * finds the action for a phrase. It normalizes the phrase, then looks in the classic or cdc switch
 * and after that in the common one, following the processor that setCDCProcessor or
 * setClassicProcessor chose along with a matching context. The nested Input is the CharStream the
 * token manager reads. ReInit replaces it, and switchReader stacks it so a nested run can return
 * to the outer reader.
 */
package com.ibm.replication.cdc.parser;

import com.ibm.replication.cdc.action.Action;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.Result;
import com.ibm.replication.cdc.scripting.ResultFormatter;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Constants;
import com.ibm.replication.cdc.util.ContextHandler;
import com.ibm.replication.cdc.util.ContextHandlerCDC;
import com.ibm.replication.cdc.util.ContextHandlerClassic;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.ExecutionStoppedException;
import com.ibm.replication.cdc.util.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * State and logic of the parser; Parser, generated from Parser.jj, extends it with the grammar.
 * It runs statements, keeps the session (access server, context, debug options, variables,
 * statement history, output) and finds the action for each command phrase.
 */
public abstract class ParserHandler
{
	/**
	 * Values of the processor field. NO_PROCESSOR is the starting value, and getAction treats it
	 * like CDC_PROCESSOR because only CLASSIC_PROCESSOR selects the classic table.
	 */
	private static final int NO_PROCESSOR = 0;
	private static final int CDC_PROCESSOR = 1;
	private static final int CLASSIC_PROCESSOR = 2;

	/** Kind of the ";" that ends a statement, the last entry of tokenImage. */
	private static final int SEMICOLON = ParserConstants.tokenImage.length - 1;

	/**
	 * Session objects made once per handler and handed to the actions through the getters below;
	 * the handler never replaces them.
	 */
	private AccessServer accessServer = new AccessServer();
	private ContextHandler context;
	private Debug debug = new Debug();
	private ResultFormatter resultFormatter = new ResultFormatter();
	/**
	 * output is the stream setOutput was given, null for standard output, while out is the
	 * PrintStream that println and result display actually write to.
	 */
	private OutputStream output;
	private PrintStream out = System.out;
	/**
	 * setCommandLineParameters replaces this map with a copy, so a map passed in by a caller is
	 * not the one that is later changed.
	 */
	private HashMap<String, String> commandLineParameters = new HashMap<String, String>();
	/**
	 * runCommand does not add to this list; it holds only what storeStatement was given, and its
	 * size numbers the next prompt.
	 */
	private ArrayList<String> statementHistory = new ArrayList<String>();
	/** Inputs set aside by switchReader, the latest first. */
	private ArrayDeque<Input> switchedInputs = new ArrayDeque<Input>();
	/**
	 * The statement last read by runCommand, set before and after execute so a nested execute
	 * command cannot leave its own last statement here.
	 */
	private Command command;
	private int processor = NO_PROCESSOR;
	private boolean verbose;
	private boolean interactive;
	private boolean batch;
	private boolean embedded;
	private boolean echoCommand;
	private boolean virtualAccessServer;
	/**
	 * Set by stopWithCode or by the end of the input; nothing in this class sets it back to false,
	 * and runCommand checks it after each statement runs.
	 */
	private boolean stopped;
	/**
	 * Code and message of the last statement unless stopping set the code; see runCommand for when
	 * each is updated.
	 */
	private int returnCode;
	private String returnMessage;
	/** How many runCommand calls are running: more than one inside the execute command. */
	private int depth;

	/** Reads the next statement (the grammar's start). */
	abstract Command statement() throws ParseException;

	/** The input that the parser reads. */
	abstract Input getInput();

	/**
	 * As in JavaCC, index 1 is the next token not yet consumed, read from the input if needed;
	 * runCommand uses it to capture a statement's first token before parsing.
	 */
	public abstract Token getToken(int index);

	/**
	 * Resets the token manager to read the given stream; the ReInit, switchReader and Input
	 * overloads below all end up here with an Input.
	 */
	public abstract void ReInit(CharStream stream);

	/**
	 * Reads one statement, executes its command and displays the command's result. At the end of
	 * the input the parser stops.
	 *
	 * @throws ParseException if the statement does not follow the grammar
	 * @throws ExecutionStoppedException if the parser has stopped
	 */
	public void runCommand() throws ParseException, ExecutionStoppedException
	{
		// Incremented first and decremented in the finally block, so the count stays right even
		// when a statement throws or a nested execute runs its own runCommand.
		depth++;
		try
		{
			// Called before the first token is read so a pipe can restart line and column
			// numbering for this statement.
			getInput().startStatement();
			// Taken before statement() consumes it; tokens are chained through next, so getText
			// can later walk from here to the statement's ";".
			Token first = getToken(1);
			Command statement;
			try
			{
				// The grammar's start rule; a null result is treated as the end of the input
				// below.
				statement = statement();
			}
			catch (ParseException pe)
			{
				// The generated message lists every token that could have come; keep the short one.
				ParseException exception = new ParseException(describe(pe));
				// The original exception stays as the cause, so its full expected-token list is
				// still available for tracing.
				exception.initCause(pe);
				throw exception;
			}

			// At the end of an ordinary input the session stops, and the return code keeps the
			// value of the last statement that ran.
			if (statement == null)
			{
				// A pipe holds only the statements written to it, so its end is a missing statement.
				if (getInput().isPipe())
					throw new ParseException(Messages.PARSER_INCOMPLETE_LINE_TERMINATOR);
				// Marking the parser stopped lets isStopped report it, and callers catching
				// ExecutionStoppedException can tell a finished input from a parse error.
				stopped = true;
				throw new ExecutionStoppedException();
			}

			// Set before execute so an action calling getCommand while it runs sees the statement
			// being executed.
			command = statement;
			// getText rebuilds the statement from its tokens, so the echo shows single spaces and
			// not the original layout.
			if (echoCommand)
				println(getText(first));
			if (debug.isEnabled(Debug.TRACE_PARSE_RESULTS))
				println(statement.toString());

			// Running may call runCommand again for nested statements through the execute command,
			// which changes the command field while this call waits.
			statement.execute();
			// The execute command runs statements of its own; this one is the last read once it ends.
			command = statement;

			// The result is skipped when there is none, or when it is of type NULL and blank lines
			// are suppressed; a NULL result with suppression off still displays, usually as an
			// empty line.
			Result result = statement.getResult();
			if (result != null && !(result.getType() == Result.NULL
					&& resultFormatter.isEnabled(ResultFormatter.SUPPRESS_BLANK_LINES)))
				result.display(out, resultFormatter);

			// A command that stopped the parser has set the return code itself.
			if (!stopped)
			{
				// Skipped once the parser is stopped, so a code given to stopWithCode by this or a
				// nested statement is the one getReturnCode reports.
				if (statement.getStatus() == Constants.FAILURE)
				{
					returnCode = statement.getErrorCode();
					returnMessage = statement.getErrorMessage();
				}
				else
				{
					returnCode = Constants.SUCCESS;
					returnMessage = statement.getSuccessMessage();
				}
			}

			// Thrown only after the result is displayed and the code recorded, so a stopping
			// command's own output still appears.
			if (stopped)
				throw new ExecutionStoppedException();
		}
		finally
		{
			// Balances the increment at the top of the method on every exit path.
			depth--;
		}
	}

	/**
	 * Runs statements until the input ends or a statement stops the parser. A lexical error is
	 * reported as a ParseException.
	 */
	public void runScript() throws ParseException, ExecutionStoppedException
	{
		// The loop ends only by an exception: ExecutionStoppedException at the end of the input or
		// after a stop, or ParseException for a bad statement.
		try
		{
			while (true)
				runCommand();
		}
		catch (TokenMgrError tme)
		{
			// TokenMgrError is an Error that the token manager raises for text no token matches;
			// converting it lets callers handle lexical and grammar errors in one catch.
			throw new ParseException(tme.getMessage());
		}
	}

	/**
	 * Returns the text to show for a parse error: where the statement went wrong and how a
	 * statement is written.
	 */
	public static String getExceptionString(ParseException pe)
	{
		// Combines the short error description with fixed usage text telling how to write a
		// statement and how to ask for help.
		return describe(pe) +
			"\n\n" +
			Messages.PARSE_STATEMENT_CONFORM +
			"\n\n" +
			"  command parameterName1 value1 parameterName2 value2...;" + //$NON-NLS-1$
			"\n\n" +
			Utilities.getWrappedText(Messages.PARSE_PARAMETER_QUOTES) +
			"\n\n" +
			Messages.PARSE_AVAILABLE_COMMANDS +
			"\n\n" +
			"  help;\n" + //$NON-NLS-1$
			"  help \"command\";\n"; //$NON-NLS-1$
	}

	/**
	 * The token that could not be parsed with its line and column, or that the statement has no
	 * ";" before the end of the input.
	 */
	private static String describe(ParseException pe)
	{
		// In JavaCC, currentToken is the last token consumed and its next is the one that failed;
		// an exception built from a plain message, like those made in runCommand or runScript, has
		// no currentToken and keeps its text.
		Token next = (pe.currentToken != null) ? pe.currentToken.next : null;
		if (next == null)
			return pe.getMessage();
		// Reaching EOF where more was expected means the statement had no ";" before the input
		// ended.
		if (next.kind == ParserConstants.EOF)
			return Messages.PARSER_INCOMPLETE_LINE_TERMINATOR;
		return MessageFormat.format(Messages.PARSER_ENCOUNTERED_COMMAND_LINE_COLUMN,
			new Object[] { "\"" + next.image + "\"", Integer.toString(next.beginLine), Integer.toString(next.beginColumn) }); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The statement as it was read, from its first token to its ";".
	 */
	private String getText(Token first)
	{
		// Images are joined with one space each and the trailing space is trimmed before ";" is
		// added: tokens list, subscriptions and ";" give "list subscriptions;". The walk also
		// stops at a null next, where no later token was read.
		StringBuffer sb = new StringBuffer();
		for (Token t = first; t != null && t.kind != SEMICOLON; t = t.next)
		{
			sb.append(t.image);
			sb.append(" "); //$NON-NLS-1$
		}
		return sb.toString().trim() + ";"; //$NON-NLS-1$
	}

	/**
	 * The command phrase of a token, in lower case with single spaces, as in Constants.
	 */
	String getPhrase(Token t)
	{
		// For a literal token JavaCC's tokenImage holds the literal in double quotes, so cutting
		// off the first and last character leaves the phrase; a token whose image is "\"show
		// context\"" gives show context.
		String image = ParserConstants.tokenImage[t.kind];
		return image.substring(1, image.length() - 1);
	}

	/**
	 * Gives help and print their topic, as the parameter "topic" that the actions read.
	 */
	void setTopic(Command statement, String value)
	{
		// The topic is read back from the parameter map rather than taken from value, so it
		// matches whatever setParameter stored.
		statement.setParameter("topic", value); //$NON-NLS-1$
		statement.setTopic((String) statement.getParameters().get("topic")); //$NON-NLS-1$
	}

	/**
	 * Starts reading statements afresh from the given input. Given the stream that the parser reads,
	 * as after a statement that failed to parse, it reads on from the next line.
	 */
	public void ReInit(InputStream in)
	{
		// A fresh start forgets every reader put aside by switchReader, so a later switchReader
		// call cannot return to one of them.
		switchedInputs.clear();
		Input current = getInput();
		// The same stream continues through a copy of the current Input, which drops the rest of
		// the current line but keeps what was already buffered after it. Any other stream gets a
		// new Input that is a pipe in embedded mode.
		if (current.getSource() == in)
			ReInit(new Input(current));
		else
			ReInit(new Input(in, embedded));
	}

	public void ReInit(Reader in)
	{
		// A Reader is always treated as new input, with no attempt to continue where an earlier
		// Input left off.
		switchedInputs.clear();
		ReInit(new Input(in, embedded));
	}

	/**
	 * Reads the next statements from the given reader, or goes back to the reader that an earlier
	 * call replaced, where the parser left it.
	 *
	 * @return the reader that was being read
	 */
	public Reader switchReader(Reader reader)
	{
		// The popped Input keeps its buffer, position and read-ahead, so reading resumes exactly
		// where it stopped. Example: while reading R0, switchReader(R1) pushes the R0 input and
		// returns R0; a later switchReader(R0) pops it and returns R1.
		Input current = getInput();
		if (!switchedInputs.isEmpty() && switchedInputs.peek().getReader() == reader)
		{
			ReInit(switchedInputs.pop());
		}
		else
		{
			switchedInputs.push(current);
			// The execute command writes each statement to the pipe before it runs it.
			ReInit(new Input(reader, true));
		}
		return current.getReader();
	}

	/**
	 * Returns the command of the last statement read.
	 */
	public Command getCommand()
	{
		// Read by callers after runCommand; it stays null until the first statement has been read.
		return command;
	}

	/**
	 * Returns the action for a command phrase in the processor in use, or null if it has none. A
	 * class in the processor's own package wins over one in common.action; without a processor the
	 * cdc actions are used, so that help works before one is set.
	 */
	public Action getAction(String id, Command command)
	{
		// A null id matches no action.
		if (id == null)
			return null;
		// Leading and trailing blanks are trimmed, inner runs of white space become one space and
		// letters are lowered with the English locale, so "  Show   Context " becomes "show
		// context" even where the default locale lowers "I" differently.
		String phrase = id.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ENGLISH); //$NON-NLS-1$ //$NON-NLS-2$
		Action action;
		// The common table is searched only when the processor's table has no entry, so a phrase
		// in both uses the processor's action. Each call builds a new action object.
		if (processor == CLASSIC_PROCESSOR)
			action = getClassicAction(phrase, command);
		else
			action = getCDCAction(phrase, command);
		if (action == null)
			action = getCommonAction(phrase, command);
		return action;
	}

	private Action getCDCAction(String phrase, Command command)
	{
		// Actions take the generated Parser, so this cast requires the handler to be that
		// subclass. A switch on strings needs every Constants value to be a compile-time constant
		// String and distinct within one switch.
		Parser parser = (Parser) this;
		switch (phrase)
		{
			case Constants.ADD_ACCESS_CONNECTION: return new com.ibm.replication.cdc.action.ActionAddAccessConnection(parser, command);
			case Constants.ADD_ACCESS_DATASTORE: return new com.ibm.replication.cdc.action.ActionAddAccessDatastore(parser, command);
			case Constants.ADD_ACCESS_USER: return new com.ibm.replication.cdc.action.ActionAddAccessUser(parser, command);
			case Constants.ADD_DATA_TRANSLATION: return new com.ibm.replication.cdc.action.ActionAddDataTranslation(parser, command);
			case Constants.ADD_DERIVED_COLUMN: return new com.ibm.replication.cdc.action.ActionAddDerivedColumn(parser, command);
			case Constants.ADD_LDAP_ACCESS_MANAGER: return new com.ibm.replication.cdc.action.ActionAddLDAPAccessManager(parser, command);
			case Constants.ADD_REPLICATIONTABLE: return new com.ibm.replication.cdc.action.ActionAddReplicationTable(parser, command);
			case Constants.ADD_RULE_SET: return new com.ibm.replication.cdc.action.ActionAddRuleSet(parser, command);
			case Constants.ADD_SOURCE_TABLE: return new com.ibm.replication.cdc.action.ActionAddSourceTable(parser, command);
			case Constants.ADD_SUBSCRIPTION: return new com.ibm.replication.cdc.action.ActionAddSubscription(parser, command);
			case Constants.ADD_SYSTEM_PARAMETER: return new com.ibm.replication.cdc.action.ActionAddSystemParameter(parser, command);
			case Constants.ADD_TABLE_MAPPING: return new com.ibm.replication.cdc.action.ActionAddTableMapping(parser, command);
			case Constants.CHANGE_LOGIN_PASSWORD: return new com.ibm.replication.cdc.action.ActionChangeLoginPassword(parser, command);
			case Constants.CHCCLP: return new com.ibm.replication.cdc.action.ActionCHCCLP(parser, command);
			case Constants.CHCCLP_Q: return new com.ibm.replication.cdc.action.ActionASNCLP(parser, command);
			case Constants.CLEAR_CONTEXT: return new com.ibm.replication.cdc.action.ActionClearContext(parser, command);
			case Constants.CLEAR_DATASTORE_EVENTS: return new com.ibm.replication.cdc.action.ActionClearDatastoreEvents(parser, command);
			case Constants.CLEAR_SUBSCRIPTION_EVENTS: return new com.ibm.replication.cdc.action.ActionClearSubscriptionEvents(parser, command);
			case Constants.CLEAR_TABLE_MAPPING_USER_EXIT: return new com.ibm.replication.cdc.action.ActionClearTableMappingUserExit(parser, command);
			case Constants.CLOSE_ACCESS_USER_CONNECTIONS: return new com.ibm.replication.cdc.action.ActionCloseAccessUserConnections(parser, command);
			case Constants.CONNECT_DATASTORE: return new com.ibm.replication.cdc.action.ActionConnectDatastore(parser, command);
			case Constants.CONNECT_SERVER: return new com.ibm.replication.cdc.action.ActionConnectServer(parser, command);
			case Constants.DEBUG_ACCESS_CONNECTIONS: return new com.ibm.replication.cdc.action.ActionDebugAccessConnections(parser, command);
			case Constants.DEFINE_EXTERNAL_TARGET_DATASTORE: return new com.ibm.replication.cdc.action.ActionDefineExternalTargetDatastore(parser, command);
			case Constants.DELETE_ACCESS_CONNECTION: return new com.ibm.replication.cdc.action.ActionDeleteAccessConnection(parser, command);
			case Constants.DELETE_ACCESS_DATASTORE: return new com.ibm.replication.cdc.action.ActionDeleteAccessDatastore(parser, command);
			case Constants.DELETE_ACCESS_USER: return new com.ibm.replication.cdc.action.ActionDeleteAccessUser(parser, command);
			case Constants.DELETE_DATA_TRANSLATION: return new com.ibm.replication.cdc.action.ActionDeleteDataTranslation(parser, command);
			case Constants.DELETE_DERIVED_COLUMN: return new com.ibm.replication.cdc.action.ActionDeleteDerivedColumn(parser, command);
			case Constants.DELETE_RULE_SET: return new com.ibm.replication.cdc.action.ActionDeleteRuleSet(parser, command);
			case Constants.DELETE_TABLE_MAPPING: return new com.ibm.replication.cdc.action.ActionDeleteTableMapping(parser, command);
			case Constants.DELETE_SUBSCRIPTION: return new com.ibm.replication.cdc.action.ActionDeleteSubscription(parser, command);
			case Constants.DELETE_SYSTEM_PARAMETER: return new com.ibm.replication.cdc.action.ActionDeleteSystemParameter(parser, command);
			case Constants.DESCRIBE_SUBSCRIPTION: return new com.ibm.replication.cdc.action.ActionDescribeSubscription(parser, command);
			case Constants.DISCONNECT_SERVER: return new com.ibm.replication.cdc.action.ActionDisconnectServer(parser, command);
			case Constants.END_REPLICATION: return new com.ibm.replication.cdc.action.ActionEndReplication(parser, command);
			case Constants.EXECUTE: return new com.ibm.replication.cdc.action.ActionExecute(parser, command);
			case Constants.EXPORT_AUDIT_LOG: return new com.ibm.replication.cdc.action.ActionExportAccessAuditLog(parser, command);
			case Constants.EXPORT_DATASTAGE_JOB_DEFINITION: return new com.ibm.replication.cdc.action.ActionExportDatastageJobDefinition(parser, command);
			case Constants.EXPORT_RULE_SET: return new com.ibm.replication.cdc.action.ActionExportRuleSet(parser, command);
			case Constants.EXPORT_SUBSCRIPTION: return new com.ibm.replication.cdc.action.ActionExportSubscription(parser, command);
			case Constants.EXPORT_SUBSCRIPTION_PERFORMANCE_SNAPSHOT: return new com.ibm.replication.cdc.action.ActionExportSubscriptionPerformanceSnapshot(parser, command);
			case Constants.EXPORT_TABLE_MAPPING: return new com.ibm.replication.cdc.action.ActionExportTableMapping(parser, command);
			case Constants.FILTER_SOURCE_COLUMN: return new com.ibm.replication.cdc.action.ActionFilterSourceColumn(parser, command);
			case Constants.FILTER_TABLE_MEMBER: return new com.ibm.replication.cdc.action.ActionFilterTableMember(parser, command);
			case Constants.FLAG_EXTERNAL_REFRESH: return new com.ibm.replication.cdc.action.ActionFlagExternalRefresh(parser, command);
			case Constants.FLAG_REFRESH: return new com.ibm.replication.cdc.action.ActionFlagRefresh(parser, command);
			case Constants.IMPORT_SUBSCRIPTION: return new com.ibm.replication.cdc.action.ActionImportSubscription(parser, command);
			case Constants.LIST_ACCESS_CONNECTIONS: return new com.ibm.replication.cdc.action.ActionListAccessConnections(parser, command);
			case Constants.LIST_ACCESS_DATASTORES: return new com.ibm.replication.cdc.action.ActionListAccessDatastores(parser, command);
			case Constants.LIST_ACCESS_USERS: return new com.ibm.replication.cdc.action.ActionListAccessUsers(parser, command);
			case Constants.LIST_COLUMN_ENCODINGS: return new com.ibm.replication.cdc.action.ActionListColumnEncodings(parser, command);
			case Constants.LIST_COLUMN_MAPPINGS: return new com.ibm.replication.cdc.action.ActionListColumnMappings(parser, command);
			case Constants.LIST_DATABASE_TABLES: return new com.ibm.replication.cdc.action.ActionListDatabaseTables(parser, command);
			case Constants.LIST_DATABASES: return new com.ibm.replication.cdc.action.ActionListDatabases(parser, command);
			case Constants.LIST_DATABASE_SCHEMAS: return new com.ibm.replication.cdc.action.ActionListDatabaseSchemas(parser, command);
			case Constants.LIST_DATASTORE_EVENTS: return new com.ibm.replication.cdc.action.ActionListDatastoreEvents(parser, command);
			case Constants.LIST_DATASTORE_APPLY_STRATEGIES: return new com.ibm.replication.cdc.action.ActionListDatastoreApplyStrategies(parser, command);
			case Constants.LIST_DATASTORE_NOTIFICATION_CATEGORIES: return new com.ibm.replication.cdc.action.ActionListDatastoreNotificationCategories(parser, command);
			case Constants.LIST_DATASTORE_NOTIFICATION_FILTERS: return new com.ibm.replication.cdc.action.ActionListDatastoreNotificationFilters(parser, command);
			case Constants.LIST_DATASTORE_NOTIFICATION_SETTINGS: return new com.ibm.replication.cdc.action.ActionListDatastoreNotificationSettings(parser, command);
			case Constants.LIST_DATATYPE_MAP: return new com.ibm.replication.cdc.action.ActionListDatatypeMap(parser, command);
			case Constants.LIST_DATATYPES: return new com.ibm.replication.cdc.action.ActionListDatatypes(parser, command);
			case Constants.LIST_ENCODINGS: return new com.ibm.replication.cdc.action.ActionListEncodings(parser, command);
			case Constants.LIST_INDEX_COLUMNS: return new com.ibm.replication.cdc.action.ActionListIndexColumns(parser, command);
			case Constants.LIST_JOURNAL_CONTROL_FIELDS: return new com.ibm.replication.cdc.action.ActionListJournalControlFields(parser, command);
			case Constants.LIST_PRERELEASE_FEATURES: return new com.ibm.replication.cdc.action.ActionListPrereleaseFeatures(parser, command);
			case Constants.LIST_REFRESH_ORDER: return new com.ibm.replication.cdc.action.ActionListRefreshOrder(parser, command);
			case Constants.LIST_REPLICATIONTABLES: return new com.ibm.replication.cdc.action.ActionListReplicationTables(parser, command);
			case Constants.LIST_RULE_SET_TABLES: return new com.ibm.replication.cdc.action.ActionListRuleSetTables(parser, command);
			case Constants.LIST_RULE_SETS: return new com.ibm.replication.cdc.action.ActionListRuleSets(parser, command);
			case Constants.LIST_SUBSCRIPTIONS: return new com.ibm.replication.cdc.action.ActionListSubscriptions(parser, command);
			case Constants.LIST_SUBSCRIPTION_EVENTS: return new com.ibm.replication.cdc.action.ActionListSubscriptionEvents(parser, command);
			case Constants.LIST_SUBSCRIPTION_LOCK_HISTORY: return new com.ibm.replication.cdc.action.ActionListSubscriptionLockHistory(parser, command);
			case Constants.LIST_SUBSCRIPTION_NOTIFICATION_CATEGORIES: return new com.ibm.replication.cdc.action.ActionListSubscriptionNotificationCategories(parser, command);
			case Constants.LIST_SUBSCRIPTION_NOTIFICATION_SETTINGS: return new com.ibm.replication.cdc.action.ActionListSubscriptionNotificationSettings(parser, command);
			case Constants.LIST_SUBSCRIPTION_PERFORMANCE_METRICS: return new com.ibm.replication.cdc.action.ActionListSubscriptionPerformanceMetrics(parser, command);
			case Constants.LIST_SYSTEM_PARAMETERS: return new com.ibm.replication.cdc.action.ActionListSystemParameters(parser, command);
			case Constants.LIST_TABLE_COLUMNS: return new com.ibm.replication.cdc.action.ActionListTableColumns(parser, command);
			case Constants.LIST_TABLE_INDEXES: return new com.ibm.replication.cdc.action.ActionListTableIndexes(parser, command);
			case Constants.LIST_TABLE_MAPPINGS: return new com.ibm.replication.cdc.action.ActionListTableMappings(parser, command);
			case Constants.LIST_TABLE_MEMBERS: return new com.ibm.replication.cdc.action.ActionListTableMembers(parser, command);
			case Constants.LIST_TABLE_PERFORMANCE_METRICS: return new com.ibm.replication.cdc.action.ActionListTablePerformanceMetrics(parser, command);
			case Constants.LIST_TRACE_QUERY: return new com.ibm.replication.cdc.action.ActionListTraceQuery(parser, command);
			case Constants.LIST_SOURCE_COLUMNS: return new com.ibm.replication.cdc.action.ActionListSourceColumns(parser, command);
			case Constants.LIST_PUBLISHED_COLUMNS: return new com.ibm.replication.cdc.action.ActionListPublishedColumns(parser, command);
			case Constants.LOCK_SUBSCRIPTION: return new com.ibm.replication.cdc.action.ActionLockSubscription(parser, command);
			case Constants.MAP_COLUMN: return new com.ibm.replication.cdc.action.ActionMapColumn(parser, command);
			case Constants.MARK_CAPTURE_POINT: return new com.ibm.replication.cdc.action.ActionMarkCapturePoint(parser, command);
			case Constants.MODIFY_ACCESS_CONNECTION: return new com.ibm.replication.cdc.action.ActionModifyAccessConnection(parser, command);
			case Constants.MODIFY_ACCESS_DATASTORE: return new com.ibm.replication.cdc.action.ActionModifyAccessDatastore(parser, command);
			case Constants.MODIFY_ACCESS_SERVER_OPTIONS: return new com.ibm.replication.cdc.action.ActionModifyAccessServerOptions(parser, command);
			case Constants.MODIFY_ACCESS_USER: return new com.ibm.replication.cdc.action.ActionModifyAccessUser(parser, command);
			case Constants.MODIFY_AVAILABILITY_PROPERTIES: return new com.ibm.replication.cdc.action.ActionModifyAvailabilityProperties(parser, command);
			case Constants.MODIFY_COLUMN_ENCODING: return new com.ibm.replication.cdc.action.ActionModifyColumnEncoding(parser, command);
			case Constants.MODIFY_DATA_TRANSLATION: return new com.ibm.replication.cdc.action.ActionModifyDataTranslation(parser, command);
			case Constants.MODIFY_DATASTORE_CONNECTION_INTENT: return new com.ibm.replication.cdc.action.ActionModifyDatastoreConnectionIntent(parser, command);
			case Constants.MODIFY_DATASTORE_NOTIFICATION_FILTERS: return new com.ibm.replication.cdc.action.ActionModifyDatastoreNotificationFilters(parser, command);
			case Constants.MODIFY_DATASTORE_NOTIFICATION_SETTINGS: return new com.ibm.replication.cdc.action.ActionModifyDatastoreNotificationSettings(parser, command);
			case Constants.MODIFY_DERIVED_COLUMN: return new com.ibm.replication.cdc.action.ActionModifyDerivedColumn(parser, command);
			case Constants.MODIFY_LATENCY_THRESHOLDS: return new com.ibm.replication.cdc.action.ActionModifyLatencyThresholds(parser, command);
			case Constants.MODIFY_REFRESH_ORDER: return new com.ibm.replication.cdc.action.ActionModifyRefreshOrder(parser, command);
			case Constants.MODIFY_RULE_SET: return new com.ibm.replication.cdc.action.ActionModifyRuleSet(parser, command);
			case Constants.MODIFY_SUBSCRIPTION: return new com.ibm.replication.cdc.action.ActionModifySubscription(parser, command);
			case Constants.MODIFY_SUBSCRIPTION_APPLY_STRATEGY: return new com.ibm.replication.cdc.action.ActionModifySubscriptionApplyStrategy(parser, command);
			case Constants.MODIFY_SUBSCRIPTION_DATASTAGE_PROPERTIES: return new com.ibm.replication.cdc.action.ActionModifySubscriptionDatastageProperties(parser, command);
			case Constants.MODIFY_SUBSCRIPTION_CLOUDANT_PROPERTIES: return new com.ibm.replication.cdc.action.ActionModifySubscriptionCloudantProperties(parser, command);
			case Constants.MODIFY_SUBSCRIPTION_CONFLUENT_PROPERTIES: return new com.ibm.replication.cdc.action.ActionModifySubscriptionConfluentProperties(parser, command);
			case Constants.MODIFY_SUBSCRIPTION_KAFKA_PROPERTIES: return new com.ibm.replication.cdc.action.ActionModifySubscriptionKafkaProperties(parser, command);
			case Constants.MODIFY_SUBSCRIPTION_HADOOP_PROPERTIES: return new com.ibm.replication.cdc.action.ActionModifySubscriptionHadoopProperties(parser, command);
			case Constants.MODIFY_SUBSCRIPTION_NOTIFICATION_SETTINGS: return new com.ibm.replication.cdc.action.ActionModifySubscriptionNotificationSettings(parser, command);
			case Constants.MODIFY_SUBSCRIPTION_PUBLISHER_PROPERTIES: return new com.ibm.replication.cdc.action.ActionModifySubscriptionPublisherProperties(parser, command);
			case Constants.MODIFY_SUBSCRIPTION_USER_EXIT: return new com.ibm.replication.cdc.action.ActionModifySubscriptionUserExit(parser, command);
			case Constants.MODIFY_SYSTEM_PARAMETER: return new com.ibm.replication.cdc.action.ActionModifySystemParameter(parser, command);
			case Constants.MODIFY_TABLE_MAPPING: return new com.ibm.replication.cdc.action.ActionModifyTableMapping(parser, command);
			case Constants.MODIFY_TABLE_MAPPING_OPERATIONS: return new com.ibm.replication.cdc.action.ActionModifyTableMappingOperation(parser, command);
			case Constants.MODIFY_TABLE_MAPPING_USER_EXIT_CDLL: return new com.ibm.replication.cdc.action.ActionModifyTableMappingUserExitCDLL(parser, command);
			case Constants.MODIFY_TABLE_MAPPING_USER_EXIT_FUNCTION: return new com.ibm.replication.cdc.action.ActionModifyTableMappingUserExitFunction(parser, command);
			case Constants.MODIFY_TABLE_MAPPING_USER_EXIT_JAVA_CLASS: return new com.ibm.replication.cdc.action.ActionModifyTableMappingUserExitJavaClass(parser, command);
			case Constants.MODIFY_TABLE_MAPPING_USER_EXIT_STORED_PROCEDURE: return new com.ibm.replication.cdc.action.ActionModifyTableMappingUserExitStoredProcedure(parser, command);
			case Constants.MONITOR_REPLICATION: return new com.ibm.replication.cdc.action.ActionMonitorReplication(parser, command);
			case Constants.MONITOR_SUBSCRIPTION_ACTIVITY: return new com.ibm.replication.cdc.action.ActionMonitorSubscriptionActivity(parser, command);
			case Constants.MONITOR_SUBSCRIPTION_BUSY_TABLES: return new com.ibm.replication.cdc.action.ActionMonitorSubscriptionBusyTables(parser, command);
			case Constants.MONITOR_SUBSCRIPTION_LATENCY: return new com.ibm.replication.cdc.action.ActionMonitorSubscriptionLatency(parser, command);
			case Constants.MONITOR_SUBSCRIPTION_PERFORMANCE: return new com.ibm.replication.cdc.action.ActionMonitorSubscriptionPerformance(parser, command);
			case Constants.MONITOR_SUBSCRIPTION_REFRESH: return new com.ibm.replication.cdc.action.ActionMonitorSubscriptionRefresh(parser, command);
			case Constants.MONITOR_TABLE_PERFORMANCE: return new com.ibm.replication.cdc.action.ActionMonitorTablePerformance(parser, command);
			case Constants.PARK_TABLE_MAPPING: return new com.ibm.replication.cdc.action.ActionParkTableMapping(parser, command);
			case Constants.PROMOTE_RULE_SET: return new com.ibm.replication.cdc.action.ActionPromoteRuleSet(parser, command);
			case Constants.PROMOTE_SUBSCRIPTION: return new com.ibm.replication.cdc.action.ActionPromoteSubscription(parser, command);
			case Constants.PROMOTE_TABLE_MAPPING: return new com.ibm.replication.cdc.action.ActionPromoteTableMapping(parser, command);
			case Constants.READD_REPLICATIONTABLE: return new com.ibm.replication.cdc.action.ActionReaddReplicationTable(parser, command);
			case Constants.REASSIGN_TABLE_MAPPING: return new com.ibm.replication.cdc.action.ActionReassignTableMapping(parser, command);
			case Constants.REMOVE_REPLICATIONTABLE: return new com.ibm.replication.cdc.action.ActionRemoveReplicationTable(parser, command);
			case Constants.RUN_SUPPORT_ASSISTANT: return new com.ibm.replication.cdc.action.ActionRunSupportAssistant(parser, command);
			case Constants.SELECT_DATASTORE: return new com.ibm.replication.cdc.action.ActionSelectDatastore(parser, command);
			case Constants.SELECT_RULE_SET: return new com.ibm.replication.cdc.action.ActionSelectRuleSet(parser, command);
			case Constants.SELECT_SUBSCRIPTION: return new com.ibm.replication.cdc.action.ActionSelectSubscription(parser, command);
			case Constants.SELECT_TABLE_MAPPING: return new com.ibm.replication.cdc.action.ActionSelectTableMapping(parser, command);
			case Constants.SET_PROPERTY: return new com.ibm.replication.cdc.action.ActionSetProperty(parser, command);
			case Constants.SET_RESULT_FORMAT: return new com.ibm.replication.cdc.action.ActionSetResultFormat(parser, command);
			case Constants.SHOW_ACCESS_CONNECTION: return new com.ibm.replication.cdc.action.ActionShowAccessConnection(parser, command);
			case Constants.SHOW_ACCESS_DATASTORE: return new com.ibm.replication.cdc.action.ActionShowAccessDatastore(parser, command);
			case Constants.SHOW_ACCESS_SERVER_OPTIONS: return new com.ibm.replication.cdc.action.ActionShowAccessServerOptions(parser, command);
			case Constants.SHOW_ACCESS_USER: return new com.ibm.replication.cdc.action.ActionShowAccessUser(parser, command);
			case Constants.SHOW_CONTEXT: return new com.ibm.replication.cdc.action.ActionShowContext(parser, command);
			case Constants.SHOW_DATA_TRANSLATION: return new com.ibm.replication.cdc.action.ActionShowDataTranslation(parser, command);
			case Constants.SHOW_DATASTORE_CONNECTION_INTENT: return new com.ibm.replication.cdc.action.ActionShowDatastoreConnectionIntent(parser, command);
			case Constants.SHOW_DATASTORE_EVENT_DETAILS: return new com.ibm.replication.cdc.action.ActionShowDatastoreEventDetails(parser, command);
			case Constants.SHOW_DATATYPE_COMPATIBILITY: return new com.ibm.replication.cdc.action.ActionShowDatatypeCompatibility(parser, command);
			case Constants.SHOW_DERIVED_COLUMN: return new com.ibm.replication.cdc.action.ActionShowDerivedColumn(parser, command);
			case Constants.SHOW_ENVIRONMENT: return new com.ibm.replication.cdc.action.ActionShowEnvironment(parser, command);
			case Constants.SHOW_LATENCY_THRESHOLDS: return new com.ibm.replication.cdc.action.ActionShowLatencyThresholds(parser, command);
			case Constants.SHOW_OPERATIONS: return new com.ibm.replication.cdc.action.ActionShowTableMappingOperation(parser, command);
			case Constants.SHOW_RULE_SET: return new com.ibm.replication.cdc.action.ActionShowRuleSet(parser, command);
			case Constants.SHOW_SUBSCRIPTION: return new com.ibm.replication.cdc.action.ActionShowSubscription(parser, command);
			case Constants.SHOW_SUBSCRIPTION_APPLY_STRATEGY: return new com.ibm.replication.cdc.action.ActionShowSubscriptionApplyStrategy(parser, command);
			case Constants.SHOW_SUBSCRIPTION_DATASTAGE_PROPERTIES: return new com.ibm.replication.cdc.action.ActionShowSubscriptionDatastageProperties(parser, command);
			case Constants.SHOW_SUBSCRIPTION_CLOUDANT_PROPERTIES: return new com.ibm.replication.cdc.action.ActionShowSubscriptionCloudantProperties(parser, command);
			case Constants.SHOW_SUBSCRIPTION_CONFLUENT_PROPERTIES: return new com.ibm.replication.cdc.action.ActionShowSubscriptionConfluentProperties(parser, command);
			case Constants.SHOW_SUBSCRIPTION_KAFKA_PROPERTIES: return new com.ibm.replication.cdc.action.ActionShowSubscriptionKafkaProperties(parser, command);
			case Constants.SHOW_SUBSCRIPTION_HADOOP_PROPERTIES: return new com.ibm.replication.cdc.action.ActionShowSubscriptionHadoopProperties(parser, command);
			case Constants.SHOW_SUBSCRIPTION_EVENT_DETAILS: return new com.ibm.replication.cdc.action.ActionShowSubscriptionEventDetails(parser, command);
			case Constants.SHOW_SUBSCRIPTION_PUBLISHER_PROPERTIES: return new com.ibm.replication.cdc.action.ActionShowSubscriptionPublisherProperties(parser, command);
			case Constants.SHOW_SUBSCRIPTION_USER_EXIT: return new com.ibm.replication.cdc.action.ActionShowSubscriptionUserExit(parser, command);
			case Constants.SHOW_TABLE_MAPPING: return new com.ibm.replication.cdc.action.ActionShowTableMapping(parser, command);
			case Constants.SHOW_TABLE_MAPPING_USER_EXIT: return new com.ibm.replication.cdc.action.ActionShowTableMappingUserExit(parser, command);
			case Constants.START_MIRRORING: return new com.ibm.replication.cdc.action.ActionStartMirroring(parser, command);
			case Constants.START_REFRESH: return new com.ibm.replication.cdc.action.ActionStartRefresh(parser, command);
			case Constants.SHUTDOWN_ACCESS_SERVER: return new com.ibm.replication.cdc.action.ActionShutdownAccessServer(parser, command);
			case Constants.UNLOCK_SUBSCRIPTION: return new com.ibm.replication.cdc.action.ActionUnlockSubscription(parser, command);
			case Constants.UNMAP_COLUMN: return new com.ibm.replication.cdc.action.ActionUnmapColumn(parser, command);
			case Constants.UPDATE_SUBSCRIPTION_TARGET: return new com.ibm.replication.cdc.action.ActionUpdateSubscriptionTarget(parser, command);
			// Help is in this table, which also serves when no processor is set, so help resolves
			// before any processor is chosen.
			case Constants.HELP: return new com.ibm.replication.cdc.action.ActionHelp(parser, command);
			// Null sends getAction on to the common table.
			default: return null;
		}
	}

	private Action getClassicAction(String phrase, Command command)
	{
		// Only these phrases have classic actions; in classic mode any other phrase goes to the
		// common table and never to the cdc table.
		Parser parser = (Parser) this;
		switch (phrase)
		{
			case Constants.ACTIVATE_REPLICATION_MAPPING: return new com.ibm.replication.classic.action.ActionActivateReplicationMapping(parser, command);
			case Constants.ADD_REPLICATION_MAPPING: return new com.ibm.replication.classic.action.ActionAddReplicationMapping(parser, command);
			case Constants.ADD_SUBSCRIPTION: return new com.ibm.replication.classic.action.ActionAddSubscription(parser, command);
			case Constants.CLEAR_CONTEXT: return new com.ibm.replication.classic.action.ActionClearContext(parser, command);
			case Constants.CONNECT_DATASTORE: return new com.ibm.replication.classic.action.ActionConnectDatastore(parser, command);
			case Constants.DELETE_REPLICATION_MAPPING: return new com.ibm.replication.classic.action.ActionDeleteReplicationMapping(parser, command);
			case Constants.DELETE_SUBSCRIPTION: return new com.ibm.replication.classic.action.ActionDeleteSubscription(parser, command);
			case Constants.EXPORT_SUBSCRIPTION_SCRIPT: return new com.ibm.replication.classic.action.ActionExportSubscriptionScript(parser, command);
			case Constants.LIST_DATABASE_OBJECTS: return new com.ibm.replication.classic.action.ActionListDatabaseObjects(parser, command);
			case Constants.LIST_REPLICATIONMAPPINGS: return new com.ibm.replication.classic.action.ActionListReplicationMappings(parser, command);
			case Constants.LIST_SUBSCRIPTIONS: return new com.ibm.replication.classic.action.ActionListSubscriptions(parser, command);
			case Constants.MODIFY_APPLY_LATENCY_THRESHOLDS: return new com.ibm.replication.classic.action.ActionModifyApplyLatencyThresholds(parser, command);
			case Constants.MODIFY_REPLICATION_MAPPING: return new com.ibm.replication.classic.action.ActionModifyReplicationMapping(parser, command);
			case Constants.MODIFY_SUBSCRIPTION: return new com.ibm.replication.classic.action.ActionModifySubscription(parser, command);
			case Constants.MODIFY_SUBSCRIPTION_REPLICATION_PROPERTIES: return new com.ibm.replication.classic.action.ActionModifySubscriptionReplicationProperties(parser, command);
			case Constants.PARK_REPLICATION_MAPPING: return new com.ibm.replication.classic.action.ActionParkReplicationMapping(parser, command);
			case Constants.SELECT_DATASTORE: return new com.ibm.replication.classic.action.ActionSelectDatastore(parser, command);
			case Constants.SELECT_REPLICATION_MAPPING: return new com.ibm.replication.classic.action.ActionSelectReplicationMapping(parser, command);
			case Constants.SELECT_SUBSCRIPTION: return new com.ibm.replication.classic.action.ActionSelectSubscription(parser, command);
			case Constants.SHOW_APPLY_LATENCY_THRESHOLDS: return new com.ibm.replication.classic.action.ActionShowApplyLatencyThresholds(parser, command);
			case Constants.SHOW_CONTEXT: return new com.ibm.replication.classic.action.ActionShowContext(parser, command);
			case Constants.SHOW_REPLICATION_MAPPING: return new com.ibm.replication.classic.action.ActionShowReplicationMapping(parser, command);
			case Constants.SHOW_SUBSCRIPTION: return new com.ibm.replication.classic.action.ActionShowSubscription(parser, command);
			case Constants.SHOW_SUBSCRIPTION_REPLICATION_PROPERTIES: return new com.ibm.replication.classic.action.ActionShowSubscriptionReplicationProperties(parser, command);
			case Constants.HELP: return new com.ibm.replication.classic.action.ActionHelp(parser, command);
			default: return null;
		}
	}

	private Action getCommonAction(String phrase, Command command)
	{
		// These actions are shared by both processors and are reached only after the processor's
		// own table returns null.
		Parser parser = (Parser) this;
		switch (phrase)
		{
			case Constants.CHCCLP_CLASSIC: return new com.ibm.replication.common.action.ActionClassic(parser, command);
			case Constants.DISCONNECT_DATASTORE: return new com.ibm.replication.common.action.ActionDisconnectDatastore(parser, command);
			case Constants.LIST_DATASTORES: return new com.ibm.replication.common.action.ActionListDatastores(parser, command);
			case Constants.LIST_FEATURE_DISCOVERY: return new com.ibm.replication.common.action.ActionListFeatureDiscovery(parser, command);
			case Constants.MODIFY_SERVER: return new com.ibm.replication.common.action.ActionModifyServer(parser, command);
			case Constants.SAVE_SESSION: return new com.ibm.replication.common.action.ActionSaveSession(parser, command);
			case Constants.SET_DEBUG: return new com.ibm.replication.common.action.ActionSetDebug(parser, command);
			case Constants.SET_VARIABLE: return new com.ibm.replication.common.action.ActionSetVariable(parser, command);
			case Constants.SET_VERBOSE: return new com.ibm.replication.common.action.ActionSetVerbose(parser, command);
			case Constants.SHOW_DATASTORE: return new com.ibm.replication.common.action.ActionShowDatastore(parser, command);
			case Constants.SHOW_SERVER: return new com.ibm.replication.common.action.ActionShowServer(parser, command);
			case Constants.SHOW_SESSION: return new com.ibm.replication.common.action.ActionShowSession(parser, command);
			case Constants.SHOW_VARIABLES: return new com.ibm.replication.common.action.ActionShowVariables(parser, command);
			case Constants.SHOW_VERSION: return new com.ibm.replication.common.action.ActionShowVersion(parser, command);
			// exit and quit are two phrases for the same action class.
			case Constants.EXIT: return new com.ibm.replication.common.action.ActionExit(parser, command);
			case Constants.QUIT: return new com.ibm.replication.common.action.ActionExit(parser, command);
			case Constants.PRINT: return new com.ibm.replication.common.action.ActionPrint(parser, command);
			default: return null;
		}
	}

	public AccessServer getAccessServer()
	{
		return accessServer;
	}

	/**
	 * Returns the context of the processor in use, null before one is set.
	 */
	public ContextHandler getContext()
	{
		// Replaced only by the two processor setters, which is how a switch between processors
		// gets a fresh context.
		return context;
	}

	/**
	 * Directs the next statements to the cdc actions, with a cdc context that keeps the server of
	 * the context before it.
	 */
	public void setCDCProcessor()
	{
		// A cdc context already in use is kept along with its selections. A null or classic
		// context fails the instanceof test, so the first call and a switch from classic both
		// create a new one.
		if (!(context instanceof ContextHandlerCDC))
			context = carryServer(new ContextHandlerCDC());
		processor = CDC_PROCESSOR;
	}

	/**
	 * Directs the next statements to the classic actions, with a classic context that keeps the
	 * server of the context before it.
	 */
	public void setClassicProcessor()
	{
		// Mirrors setCDCProcessor: an existing classic context is kept, and anything else is
		// replaced by a new one carrying only the server.
		if (!(context instanceof ContextHandlerClassic))
			context = carryServer(new ContextHandlerClassic());
		processor = CLASSIC_PROCESSOR;
	}

	private ContextHandler carryServer(ContextHandler newContext)
	{
		// Only hostname and port move to the new context; datastores and subscriptions selected in
		// the old one are not carried, and with no old context the new one keeps its own defaults.
		if (context != null)
			newContext.setServer(context.getHostname(), context.getPort());
		return newContext;
	}

	public boolean isCDCProcessor()
	{
		return processor == CDC_PROCESSOR;
	}

	public boolean isClassicProcessor()
	{
		return processor == CLASSIC_PROCESSOR;
	}

	public Debug getDebug()
	{
		return debug;
	}

	public boolean isVerbose()
	{
		return verbose;
	}

	public void setVerbose(boolean verbose)
	{
		this.verbose = verbose;
	}

	/**
	 * Prints a line to the output, standard output unless setOutput gave another.
	 */
	public void println(String text)
	{
		// Writes through out, so setOutput redirects every line that the session and result
		// display print.
		out.println(text);
	}

	public void setOutput(OutputStream output)
	{
		// The stream is kept as given so getOutput can return it. A PrintStream is used directly;
		// any other stream is wrapped with autoflush so each println reaches it at once, and null
		// goes back to standard output.
		this.output = output;
		if (output == null)
			out = System.out;
		else if (output instanceof PrintStream)
			out = (PrintStream) output;
		else
			out = new PrintStream(output, true);
	}

	/**
	 * Returns the stream given to setOutput, or null when the output is standard output.
	 */
	public OutputStream getOutput()
	{
		return output;
	}

	public ResultFormatter getResultFormatter()
	{
		return resultFormatter;
	}

	public void storeStatement(String statement)
	{
		// Statements are kept in call order and duplicates are kept too; each call raises the
		// number that getInputPrompt shows.
		statementHistory.add(statement);
	}

	/**
	 * Returns the statements run so far, one a line, or null if there are none.
	 */
	public String getStatementHistory()
	{
		// Null rather than an empty string lets callers tell that nothing was stored; otherwise
		// lines are joined with the platform line separator and no separator follows the last.
		if (statementHistory.isEmpty())
			return null;
		return String.join(System.lineSeparator(), statementHistory);
	}

	/**
	 * Sets the variables, read as %name% in values.
	 */
	public void setCommandLineParameters(HashMap<String, String> parameters)
	{
		// Copying means later changes through setCommandLineParameter do not reach the caller's
		// map, and a null argument leaves an empty map.
		commandLineParameters = new HashMap<String, String>();
		if (parameters != null)
			commandLineParameters.putAll(parameters);
	}

	public void setCommandLineParameter(String name, String value)
	{
		// A name already present has its value replaced.
		commandLineParameters.put(name, value);
	}

	public String getCommandLineParameter(String name)
	{
		return commandLineParameters.get(name);
	}

	public HashMap<String, String> getCommandLineParameters()
	{
		// Returns the live map, so a caller's changes affect later lookups.
		return commandLineParameters;
	}

	public boolean containsCommandLineParameter(String name)
	{
		return commandLineParameters.containsKey(name);
	}

	public void setInteractive(boolean interactive)
	{
		this.interactive = interactive;
	}

	public boolean isInteractive()
	{
		return interactive;
	}

	/**
	 * Marks a run of the statements of a file.
	 */
	public void setBatch(boolean batch)
	{
		this.batch = batch;
	}

	/**
	 * In embedded mode the input is a pipe that holds only the statements written to it.
	 */
	public void setEmbedded(boolean embedded)
	{
		this.embedded = embedded;
		// The current input takes the flag at once; ReInit passes it to new inputs, while
		// switchReader always makes its input a pipe.
		getInput().setPipe(embedded);
	}

	public boolean isEmbedded()
	{
		return embedded;
	}

	/**
	 * Prints each statement before it runs.
	 */
	public void setEchoCommand(boolean echoCommand)
	{
		this.echoCommand = echoCommand;
	}

	public void setVirtualAccessServer(boolean virtualAccessServer)
	{
		this.virtualAccessServer = virtualAccessServer;
	}

	public boolean isVirtualAccessServer()
	{
		return virtualAccessServer;
	}

	/**
	 * Stops the parser once the running statement ends, with the given return code.
	 */
	public void stopWithCode(int code)
	{
		// The code survives because runCommand stops updating returnCode once stopped is set, and
		// the exception comes only after the running statement's result is shown.
		stopped = true;
		returnCode = code;
	}

	public boolean isStopped()
	{
		return stopped;
	}

	/**
	 * Returns the code of the last statement: 0 if it succeeded, its error code if it failed, or
	 * the code that stopped the parser.
	 */
	public int getReturnCode()
	{
		return returnCode;
	}

	public String getReturnMessage()
	{
		return returnMessage;
	}

	/**
	 * Returns the prompt for the next statement; with the debug option input_prompt it holds the
	 * statement's number and the datastores and subscription of the context.
	 */
	public String getInputPrompt()
	{
		// Without the input_prompt debug option the prompt is the fixed text plus one space.
		if (!debug.isEnabled(Debug.INPUT_PROMPT))
			return Messages.SCRIPT_PROMPT + " "; //$NON-NLS-1$

		StringBuffer details = new StringBuffer();
		if (context != null)
		{
			// The subscription comes from the classic name when the classic processor is in use
			// and from the cdc subscription otherwise.
			String[] names = new String[] { context.getSourceDatastoreName(), context.getTargetDatastoreName(),
				isClassicProcessor() ? context.getClassicSubscriptionName() : context.getSubscription() };
			for (int i = 0; i < names.length; i++)
			{
				// Null names are skipped, and the target is skipped when it equals the source,
				// with a case-sensitive comparison. Example: source DS1, target DS1, subscription
				// SUB give the details "DS1 SUB".
				if (names[i] != null && (i != 1 || !names[i].equals(names[0])))
				{
					if (details.length() > 0)
						details.append(" "); //$NON-NLS-1$
					details.append(names[i]);
				}
			}
		}
		// The counter is one more than the stored statements, so with three stored the prompt
		// shows 4; the trailing space separates it from typed text.
		return MessageFormat.format(Messages.SCRIPT_PROMPT_COUNTER,
			new Object[] { Integer.toString(statementHistory.size() + 1), details.toString() }) + " "; //$NON-NLS-1$
	}

	/**
	 * The parser's input. It reads a character only when the token manager asks for it, so
	 * nothing past a statement's ";" is read. Outside quotes and comments a run of white space
	 * reads as one space, so that a command phrase matches whatever white space separates its
	 * words; lines and columns are those of the text read. A pipe ends where it has nothing more
	 * to read: its writer runs on the same thread and waits for the statement.
	 */
	static class Input implements CharStream
	{
		/**
		 * Distinct from -1, which peek returns at the end of the reader or when a pipe has nothing
		 * ready, so ahead can tell "nothing read ahead" from "end seen".
		 */
		private static final int NONE = -2;

		private Reader reader;
		/** The stream that the reader reads, if the input was made from one. */
		private InputStream source;
		/**
		 * When true, peek asks ready() before reading, so the input ends instead of blocking once
		 * the written text is used up.
		 */
		private boolean pipe;
		/**
		 * Characters of the current token and after it, with their lines and columns and whether a
		 * line ended with them.
		 */
		private char[] chars = new char[256];
		/**
		 * These run parallel to chars, grow with it in append, and hold each buffered character's
		 * position and whether a line had ended at it.
		 */
		private int[] lines = new int[256];
		private int[] columns = new int[256];
		private boolean[] lineEnds = new boolean[256];
		/**
		 * size counts buffered characters, pos is the next one readChar returns and begin the
		 * start of the current token; 0 <= begin <= pos <= size, and begin is 0 after BeginToken.
		 */
		private int size;
		private int pos;
		private int begin;
		/** Character read ahead at the end of a run of white space. */
		private int ahead = NONE;
		/** Line and column of the next character read. */
		private int line = 1;
		private int column = 1;
		/**
		 * Makes the "\n" of a "\r\n" pair count as part of one line end.
		 */
		private boolean afterCarriageReturn;
		/** No character but white space has been read since the last line ended. */
		private boolean lineEnded = true;
		/**
		 * The opening quote character while inside a quoted string, otherwise 0.
		 */
		private char quote;
		/**
		 * True from a "#" outside quotes until the end of its line.
		 */
		private boolean comment;
		/** The last character belongs to a word, so a "#" after it does not start a comment. */
		private boolean word;

		Input(Reader reader, boolean pipe)
		{
			this.reader = reader;
			this.pipe = pipe;
		}

		Input(InputStream source, boolean pipe)
		{
			// The reader decodes with the platform's default charset. The stream is kept so ReInit
			// can recognise a call with the stream already being read.
			this(new InputStreamReader(source), pipe);
			this.source = source;
		}

		/**
		 * Reads on from where another input stopped, from the line after the one that it was
		 * reading.
		 */
		Input(Input previous)
		{
			// Reader state is copied so line and column numbering continue; the buffer itself is
			// not shared and is refilled below.
			this(previous.reader, previous.pipe);
			source = previous.source;
			ahead = previous.ahead;
			line = previous.line;
			column = previous.column;
			afterCarriageReturn = previous.afterCarriageReturn;
			lineEnded = previous.lineEnded;

			// Looks from the first unconsumed character for one at which a line had ended;
			// lineEnds is also true for blanks read after a line end.
			int i = previous.pos;
			while (i < previous.size && !previous.lineEnds[i])
				i++;
			if (i < previous.size)
			{
				// The line ended among the characters read: keep those after it.
				for (i++; i < previous.size; i++)
					append(previous.chars[i], previous.lines[i], previous.columns[i], previous.lineEnds[i]);
				// These flags describe the end of the old buffer, which the kept characters reach,
				// so they carry over unchanged.
				quote = previous.quote;
				comment = previous.comment;
				word = previous.word;
				return;
			}

			try
			{
				while (!lineEnded && peek() >= 0)
					advance(read());
			}
			catch (IOException e)
			{
				// The next read reports it.
			}
			// An empty pipe is not the end of the statements written to it later.
			if (ahead < 0)
				ahead = NONE;
		}

		Reader getReader()
		{
			return reader;
		}

		InputStream getSource()
		{
			return source;
		}

		boolean isPipe()
		{
			return pipe;
		}

		void setPipe(boolean pipe)
		{
			this.pipe = pipe;
		}

		/**
		 * A pipe numbers the lines and columns of each statement written to it from 1.
		 */
		void startStatement()
		{
			// Numbering restarts only when the last statement used up everything read, buffered or
			// ahead; leftover text from the same write keeps its running line and column.
			if (pipe && pos == size && ahead == NONE)
			{
				line = 1;
				column = 1;
			}
		}

		/**
		 * Characters before pos belong to finished tokens; any read ahead past them, kept after a
		 * backup, is moved to the front, so the buffer holds only the current token and its
		 * lookahead.
		 */
		public char BeginToken() throws IOException
		{
			// The characters of earlier tokens are done with.
			size -= pos;
			System.arraycopy(chars, pos, chars, 0, size);
			System.arraycopy(lines, pos, lines, 0, size);
			System.arraycopy(columns, pos, columns, 0, size);
			System.arraycopy(lineEnds, pos, lineEnds, 0, size);
			pos = 0;
			begin = 0;
			return readChar();
		}

		public char readChar() throws IOException
		{
			// Characters returned by backup are served again from the buffer before any new one is
			// fetched; at the end of the input fetch throws an IOException, which JavaCC's token
			// manager treats as end of file when it comes from BeginToken.
			if (pos == size)
				fetch();
			return chars[pos++];
		}

		public void backup(int amount)
		{
			// The characters stay buffered for readChar to return again; the token manager backs
			// up only over characters it read.
			pos -= amount;
		}

		public String GetImage()
		{
			// The image is built from buffered characters after white space was collapsed, so a
			// run of blanks or line ends inside a token's span reads as one space.
			return new String(chars, begin, pos - begin);
		}

		public char[] GetSuffix(int len)
		{
			// The last len characters read, which must lie within the buffer.
			char[] suffix = new char[len];
			System.arraycopy(chars, pos - len, suffix, 0, len);
			return suffix;
		}

		public void Done()
		{
			// The reader belongs to the caller, which closes it.
		}

		public int getBeginLine()
		{
			// When nothing of the token is buffered yet, the position of the next character to be
			// read stands in.
			return (begin < size) ? lines[begin] : line;
		}

		public int getBeginColumn()
		{
			return (begin < size) ? columns[begin] : column;
		}

		public int getEndLine()
		{
			// The position of the last character read, or of the next one when nothing has been
			// read since BeginToken.
			return (pos > 0) ? lines[pos - 1] : line;
		}

		public int getEndColumn()
		{
			return (pos > 0) ? columns[pos - 1] : column;
		}

		@Deprecated
		public int getLine()
		{
			return getEndLine();
		}

		@Deprecated
		public int getColumn()
		{
			return getEndColumn();
		}

		/**
		 * Reads the next character, a run of white space as one space.
		 */
		private void fetch() throws IOException
		{
			// Reading ends when the reader is exhausted or, for a pipe, when nothing is ready;
			// both come back as a negative value.
			int c = read();
			if (c < 0)
				throw new IOException("end of input"); //$NON-NLS-1$
			// The position is taken before advance moves past the character, so each buffered
			// character keeps its own line and column.
			int charLine = line;
			int charColumn = column;
			advance(c);

			// A line end also closes the string, so an unterminated quote cannot run into the next
			// lines; the other kind of quote inside is an ordinary character.
			if (quote != 0)
			{
				// A quoted string ends at its quote, or unterminated at the end of the line.
				if (c == quote || c == '\n' || c == '\r')
					quote = 0;
			}
			else if (comment)
			{
				// Comment characters are still appended, so the token manager sees the comment
				// text and the grammar has to skip it.
				if (c == '\n' || c == '\r')
					comment = false;
			}
			else if (isSpace(c))
			{
				// Only peek is used to end the run, so the first character after it stays unread.
				// The single space takes the run's first position and records whether a line ended
				// within the run.
				while (isSpace(peek()))
					advance(read());
				c = ' ';
				word = false;
			}
			else if (c == '"' || c == '\'')
			{
				// Opening a quote clears word, so a "#" right after a closing quote starts a
				// comment.
				quote = (char) c;
				word = false;
			}
			else if (c == '#' && !word)
			{
				comment = true;
			}
			else
			{
				// Any other character continues a word, except ";" and ",", which separate and so
				// allow a "#" to follow as a comment.
				word = (c != ';' && c != ',');
			}
			// lineEnded is read after advance, so a line-end character or collapsed run that held
			// one is flagged for the Input(Input) constructor.
			append((char) c, charLine, charColumn, lineEnded);
		}

		private void append(char c, int charLine, int charColumn, boolean lineEnd)
		{
			// Doubling keeps the four arrays the same length, and copying happens only when the
			// buffer is full.
			if (size == chars.length)
			{
				chars = Arrays.copyOf(chars, size * 2);
				lines = Arrays.copyOf(lines, size * 2);
				columns = Arrays.copyOf(columns, size * 2);
				lineEnds = Arrays.copyOf(lineEnds, size * 2);
			}
			chars[size] = c;
			lines[size] = charLine;
			columns[size] = charColumn;
			lineEnds[size] = lineEnd;
			size++;
		}

		private int peek() throws IOException
		{
			// A pipe checks ready() first, so it never blocks for more input, and -1 then marks
			// the end of what was written; the value is cached until read consumes it.
			if (ahead == NONE)
				ahead = (pipe && !reader.ready()) ? -1 : reader.read();
			return ahead;
		}

		private int read() throws IOException
		{
			// Clearing ahead makes the next peek ask the reader again, so a pipe that was empty
			// can deliver later text.
			int c = peek();
			ahead = NONE;
			return c;
		}

		private void advance(int c)
		{
			if (c == '\r' || (c == '\n' && !afterCarriageReturn))
			{
				line++;
				column = 1;
			}
			else if (c != '\n')
			{
				column++;
			}
			afterCarriageReturn = (c == '\r');
			// Blanks leave the flag as it was, so it stays true through indentation after a line
			// end and turns false at the first other character.
			if (c == '\n' || c == '\r')
				lineEnded = true;
			else if (c != ' ' && c != '\t')
				lineEnded = false;
		}

		private static boolean isSpace(int c)
		{
			// Only these four characters count as white space; others, such as form feed, go to
			// the token manager unchanged.
			return c == ' ' || c == '\t' || c == '\n' || c == '\r';
		}
	}
}
