/*
 * Entry point for a command-line scripting shell. It turns the arguments into static settings,
 * then runs a Parser in one of three ways: interactively from standard input, over a script file,
 * or by handing a file whose first command line matches a Q replication session header to another
 * tool's main through reflection. Both run methods create the Parser, apply the local port and
 * address to its access server, and may connect in virtual or LDAP embedded mode. They loop or run
 * the script, then disconnect and leave the outcome in the static return code and message that
 * main passes to System.exit. Embedding hosts must call initializeEmbedded before either connect
 * method, since both use the parser it creates.
 */
package com.ibm.replication.cdc.scripting;

import com.datamirror.ea.accessserver.CommandLineArguments;
import com.datamirror.ea.accessserver.ConnectionManager;
import com.datamirror.ea.api.ApiException;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.ParseException;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.parser.ParserHandler;
import com.ibm.replication.cdc.parser.TokenMgrError;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Debug;
import com.ibm.replication.cdc.util.ExecutionStoppedException;
import com.ibm.replication.cdc.util.ManifestHandler;
import com.ibm.replication.cdc.util.Utilities;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;

public class Shell 
{
	// Parameters
	public static final String INTERACTIVE = "-i"; //$NON-NLS-1$
	public static final String FILE = "-f"; //$NON-NLS-1$
	public static final String LOCALE = "-L"; //$NON-NLS-1$
	public static final String LOCAL_PORT = "-lp"; //$NON-NLS-1$
	public static final String LOCAL_ADDRESS = "-la"; //$NON-NLS-1$
	public static final String EMBEDDED_ACCESS_SERVER = "-a"; //$NON-NLS-1$
	public static final String EMBEDDED_ACCESS_SERVER_PORT = "-ap"; //$NON-NLS-1$
	public static final String EMBEDDED_AS_LOG_FOLDER = "-log"; //$NON-NLS-1$
	public static final String SUPPRESS_BANNER = "-b"; //$NON-NLS-1$
	public static final String TERMINAL_WIDTH = "-t"; //$NON-NLS-1$
	public static final String ECHO_COMMAND = "-e"; //$NON-NLS-1$
	public static final String CLASSIC_INTERACTIVE_BATCH = "-ic"; //$NON-NLS-1$
	
	private Parser parser;
	/**
	 * Static and shared by every instance: -2010 marks a parse or lexical error, -1 an argument,
	 * file or reflection failure; otherwise the value is copied from the parser.
	 */
	private static int returnCode = 0;
	private static String returnMessage = null;
	/**
	 * Set by -a, by -ap and by the connect methods; interactive clears it again when LDAP embedded
	 * mode is active, so LDAP takes precedence.
	 */
	private static boolean virtualAccessServer = false;
	/**
	 * Kept as text and parsed only when connecting; -ap checks its range before storing it.
	 */
	private static String virtualAccessServerPort = "10101"; //$NON-NLS-1$
	private static String virtualASLogFolder = null;
	private static boolean suppressBanner = false;
	private static boolean echoCommand = false;	
	/**
	 * Zero unless -lp gives a value, which main accepts only in 0..65535.
	 */
	private static int localPort = 0;
	private static String localAddress = null;

	public Parser getParser()
	{
		return parser;
	}

	/**
	 * Splits on underscores into language, country and variant: "fr_CA" gives fr and CA, "de"
	 * gives language only, and "a_b_c_d" puts "c_d" in the variant because only the first two
	 * underscores split. A null argument leaves the default locale unchanged.
	 */
	public void setLocale(String locale)
	{
		if (locale != null)
		{			
			int pos1 = locale.indexOf("_"); //$NON-NLS-1$
			String language = ""; //$NON-NLS-1$
			String country = ""; //$NON-NLS-1$
			String variant = ""; //$NON-NLS-1$
			if (pos1 == -1)
				language = locale;
			else
			{
				language = locale.substring(0,pos1);
				int pos2 = locale.indexOf("_",pos1+1); //$NON-NLS-1$
				if (pos2 == -1)
					country = locale.substring(pos1+1);
				else
				{
					country = locale.substring(pos1+1,pos2);
					variant = locale.substring(pos2+1);
				}
			}
			// Changes the JVM-wide default, which the lexical error handler in interactive later
			// reads to choose its message.
			Locale.setDefault(new Locale(language,country,variant));
		}
	}
	
	public void interactive(HashMap<String, String> parameters)
	{
		interactive(parameters, false);
	}

	/**
	 * When exitOnParserException is true (the -ic option), the first parse or lexical error ends
	 * the loop with code -2010 instead of resetting the parser.
	 */
	public void interactive(HashMap<String, String> parameters, boolean exitOnParserException)
	{
		String version = null, build = null;
		ManifestHandler mh = new ManifestHandler(this);
		version = mh.getVersion();
		build = mh.getBuildNo();
		
		if (!suppressBanner)
		{
			System.out.println(MessageFormat.format(Messages.SCRIPT_WELCOME,new Object[]{version,build}));		
			System.out.println(Messages.SCRIPT_COPYRIGHT);
			System.out.println();
		
			// A non-empty single help text replaces the help that is otherwise built from the
			// separate intro, example and exit messages.
			if (Messages.SCRIPT_HELP != null && Messages.SCRIPT_HELP.length() > 0)
			{
				System.out.println(Messages.SCRIPT_HELP);
				System.out.println();
			}
			else
			{				
				System.out.println(Utilities.getWrappedText(Messages.SCRIPT_HELP_INTRO));
				System.out.println();
				System.out.println(Messages.SCRIPT_HELP_AVAILABLE_COMMANDS);
				System.out.println();
				System.out.println("  help;"); //$NON-NLS-1$
				System.out.println("  help \"connect server\";"); //$NON-NLS-1$
				System.out.println("  help \"11.3\";"); //$NON-NLS-1$
				System.out.println();
				System.out.println(Messages.SCRIPT_HELP_VERBOSE);
				System.out.println();
				System.out.println("  set verbose;"); //$NON-NLS-1$
				System.out.println();				
				System.out.println(Messages.SCRIPT_HELP_EXIT);
				System.out.println();
			}
		}
		
		// Checked before the parser exists so the connection manager is in LDAP mode and the
		// virtual flag is cleared before the connect branch below chooses a path.
		boolean ldapEmbeddedAS = CommandLineArguments.ldapEmbeddedAS();
		
		if (ldapEmbeddedAS)
		{
			virtualAccessServer = false;
			
			ConnectionManager connectionManager = ConnectionManager.getInstance();
			connectionManager.setLDAPMode(2);			
		}
		
		parser = new Parser(System.in);
		parser.setCommandLineParameters(parameters);
		parser.setInteractive(true);
		parser.setCDCProcessor();
		parser.setVirtualAccessServer(virtualAccessServer);
		parser.setEchoCommand(echoCommand);
		
		// Initial prompt
		System.out.print(parser.getInputPrompt());
		
		boolean parserReady = true;
		
		// Local port and address are set before any connect call so that they apply to the first
		// connection.
		AccessServer accessServer = parser.getAccessServer();
		
		accessServer.setLocalPort(localPort);
		accessServer.setLocalAddress(localAddress);
		
		try
		{
			if (virtualAccessServer)
			{
				accessServer.setVirtualMode(true);
				accessServer.setLogFolder(virtualASLogFolder);
				Debug debug = parser.getDebug();
				accessServer.setStopOnCommunicationTimeout(debug.isEnabled("stop_on_communication_timeout")); //$NON-NLS-1$
				accessServer.virtualConnect(Integer.parseInt(virtualAccessServerPort));
				parser.getContext().setServer("localhost", virtualAccessServerPort); //$NON-NLS-1$
			}
			else if (ldapEmbeddedAS)
			{
				accessServer.setLdapEmbeddedMode(true);
				
				int embeddedASPort = CommandLineArguments.getLdapEmbeddedAccessServerPort();
				
				Debug debug = parser.getDebug();				
				accessServer.setStopOnCommunicationTimeout(debug.isEnabled("stop_on_communication_timeout")); //$NON-NLS-1$
				
				accessServer.ldapConnect(embeddedASPort);
				parser.getContext().setServer("localhost", Integer.toString(embeddedASPort)); //$NON-NLS-1$				
			}
		}
		catch (ApiException apie)
		{
			// On a failed connection the command loop is skipped entirely, but the disconnect
			// check at the end still runs.
			System.err.println(apie.getMessage());
			parserReady = false;
		}
	
		// Parser loop	
		while (parserReady)
		{
			try
			{
				parser.runCommand();
			}
			catch (ParseException pe)
			{
				if (parser.getDebug().isEnabled("trace_parse_exception")) //$NON-NLS-1$
					pe.printStackTrace();
				else 
					System.err.println(ParserHandler.getExceptionString(pe));
				
				if (exitOnParserException)
				{
					returnCode = -2010;
					break;
				}
					
				// Resets the parser on standard input so that the next statement starts fresh
				// after the bad one.
				parser.ReInit(System.in);
			}
			catch (TokenMgrError tme)
			{
				// An empty or English default language shows the tokenizer's own message; any
				// other language shows the localized lexical error text instead. The usage text
				// that follows is the same in both cases.
				Locale locale = Locale.getDefault();
				String language = locale.getLanguage();
				
				if (language == null || language.length() == 0 || language.equalsIgnoreCase("en")) //$NON-NLS-1$
				{
					System.err.println(tme.getMessage());
					System.err.println("\n" + Messages.PARSE_STATEMENT_CONFORM +
						"\n\n" +
						"  command parameterName1 value1 parameterName2 value2...;" + //$NON-NLS-1$
						"\n\n" +
						Utilities.getWrappedText(Messages.PARSE_PARAMETER_QUOTES) +						
						"\n\n" +
						Messages.PARSE_AVAILABLE_COMMANDS +
						"\n\n" +
						"  help;\n" + //$NON-NLS-1$ //$NON-NLS-2$
						"  help \"command\";\n\n"); //$NON-NLS-1$
				}
				else
				{
					System.err.println(Messages.PARSE_LEXICAL_ERROR);
					System.err.println("\n" + Messages.PARSE_STATEMENT_CONFORM +
							"\n\n" +
							"  command parameterName1 value1 parameterName2 value2...;" + //$NON-NLS-1$
							"\n\n" +
							Utilities.getWrappedText(Messages.PARSE_PARAMETER_QUOTES) +
							"\n\n" +
							Messages.PARSE_AVAILABLE_COMMANDS +
							"\n\n" +
							"  help;\n" + //$NON-NLS-1$ //$NON-NLS-2$
							"  help \"command\";\n\n"); //$NON-NLS-1$
				}
				
				if (exitOnParserException)
				{
					returnCode = -2010;
					break;
				}
					
				parser.ReInit(System.in);
			}
			catch (ExecutionStoppedException qe)
			{
				// The stop exception is the normal way out of the loop; the parser supplies the
				// exit code.
				returnCode = parser.getReturnCode();
				break;
			}
			// Parser prompt
			System.out.print(parser.getInputPrompt());
		}
	
		// Runs whether the loop ended normally, by error or never started, so an open connection
		// is always closed here.
		if (accessServer != null && accessServer.isConnected())
			accessServer.disconnect();
	}
	
	/**
	 * Runs the whole file in one runScript call. Unlike interactive, it does not check LDAP
	 * embedded mode, and a failed virtual connect only prints the error while the script still
	 * runs.
	 */
	public void executeBatch(String filename, HashMap<String, String> parameters)
	{
		InputStreamReader isr = null;
		
		int parseError = -1;
		String parseErrorMessage = null;
		
		try
		{
			isr = new InputStreamReader(new FileInputStream(filename));
			parser = new Parser(isr);
			parser.setCommandLineParameters(parameters);
			parser.setBatch(true);
			parser.setEchoCommand(echoCommand);
			parser.getAccessServer().setLocalPort(localPort);
			parser.getAccessServer().setLocalAddress(localAddress);
			
			if (virtualAccessServer)
			{
				// The CDC processor is set here only in virtual mode, whereas interactive always
				// sets it.
				parser.setCDCProcessor();
				parser.setVirtualAccessServer(virtualAccessServer);
				AccessServer accessServer = parser.getAccessServer();
				accessServer.setVirtualMode(true);
				accessServer.setLogFolder(virtualASLogFolder);
				Debug debug = parser.getDebug();
				accessServer.setStopOnCommunicationTimeout(debug.isEnabled("stop_on_communication_timeout")); //$NON-NLS-1$
				
				try
				{
					accessServer.virtualConnect(Integer.parseInt(virtualAccessServerPort));
					parser.getContext().setServer("localhost", virtualAccessServerPort); //$NON-NLS-1$					
				}
				catch (ApiException apie)
				{
					System.err.println(apie.getMessage());	
				}
			}
			
			parser.runScript();
		}
		catch (ExecutionStoppedException qe)
		{
		}
		catch (Exception e)
		{
			// A null parser means the file could not be opened before the parser existed, so the
			// message goes to standard output.
			if (parser != null)
			{
				if (e instanceof ParseException)
				{
					parseError = -2010;
					parseErrorMessage = ParserHandler.getExceptionString((ParseException)e);
					parser.println(parseErrorMessage);
				}
				else
				{
					parser.println(e.getMessage());
				}
			}
			else
				System.out.println(e.getMessage());
		}
		finally
		{
			// Closed in finally so the file handle is released on success, on stop and on any
			// exception.
			if (isr != null)
			{
				try
				{
					isr.close();
				}
				catch (Exception ex)
				{
				}
			}
			
	    	// The access server is disconnected even after an exception, provided a parser was
	    	// created.
	    	if (parser != null)
	    	{	    		
	    		AccessServer accessServer = parser.getAccessServer();
	    		if (accessServer != null && accessServer.isConnected())
	    			accessServer.disconnect();
	    	}
		}
		
		// A parse error takes precedence over the parser's own code. If no parser was ever
		// created, the result is -1 with no message.
		if (parseErrorMessage != null)
		{
			returnCode = parseError;
			returnMessage = parseErrorMessage;
		}
		else if (parser != null)
		{
			returnCode = parser.getReturnCode();
			returnMessage = parser.getReturnMessage();
		}
		else
			returnCode = -1;
	}
	
	/**
	 * Method to initialize parser in embedded mode
	 * @param in
	 */
	public void initializeEmbedded(InputStream in)
	{
		// Must precede connectAccessServerSocket or connectAccessServerPiped, which read the
		// parser's access server, debug and context.
		parser = new Parser(in);
		parser.setEmbedded(true);
		parser.setCDCProcessor();		
	}
	
	/**
	 * Method to connect to virtual TCP access server
	 * 
	 * @param port
	 * @throws ApiException
	 */
	public void connectAccessServerSocket(int port) throws ApiException
	{
		// Updates the static mode and port so that later code sees the same settings the command
		// line would give; port 5000 becomes "5000" and the server is recorded as localhost:5000.
		virtualAccessServer = true;
		virtualAccessServerPort = String.valueOf(port);
		AccessServer accessServer = parser.getAccessServer();
		accessServer.setVirtualMode(true);
		Debug debug = parser.getDebug();
		accessServer.setStopOnCommunicationTimeout(debug.isEnabled("stop_on_communication_timeout")); //$NON-NLS-1$
		accessServer.virtualConnect(Integer.parseInt(virtualAccessServerPort));
		parser.getContext().setServer("localhost", virtualAccessServerPort); //$NON-NLS-1$
	}
	
	/**
	 * Method to connect to piped access server
	 * 
	 * @throws ApiException
	 */
	public void connectAccessServerPiped() throws ApiException
	{
		// Piped mode records port "0" and an empty host and calls connect() instead of
		// virtualConnect.
		virtualAccessServer = true;
		virtualAccessServerPort = "0";
		AccessServer accessServer = parser.getAccessServer();
		accessServer.setVirtualMode(true);
		Debug debug = parser.getDebug();
		accessServer.setStopOnCommunicationTimeout(debug.isEnabled("stop_on_communication_timeout")); //$NON-NLS-1$
		accessServer.connect();
		parser.getContext().setServer("", virtualAccessServerPort); //$NON-NLS-1$
	}	
	
	public static void printHelp()
	{
		System.out.println("CHCCLP"); //$NON-NLS-1$
		System.out.println();
		System.out.println("  [-i]            " + Messages.SHELL_INTERACTIVE_PROMPT); //$NON-NLS-1$
		System.out.println("  [-f <filename>] " + Messages.SHELL_BATCH_PROMPT); //$NON-NLS-1$
		System.out.println("  [-L <locale>]   " + Messages.SHELL_LOCALE_PROMPT); //$NON-NLS-1$
		System.out.println("  [-a]            " + Messages.SHELL_VIRTUAL_ACCESS_SERVER_PROMPT); //$NON-NLS-1$
		System.out.println("  [-ap <port>]    " + Messages.SHELL_VIRTUAL_ACCESS_SERVER_PORT_PROMPT); //$NON-NLS-1$
		System.out.println("  [-log <folder>] " + Messages.SHELL_VIRTUAL_ACCESS_SERVER_LOG_PROMPT); //$NON-NLS-1$
		System.out.println("  [key:value]*    " + Messages.SHELL_KEY_VALUE_PROMPT); //$NON-NLS-1$
		System.out.println("  [-b]            " + Messages.SHELL_SUPPRESS_BANNER); //$NON-NLS-1$
		System.out.println("  [-e]            " + Messages.SHELL_ECHO_COMMAND); //$NON-NLS-1$
		System.out.println("  [-la <address>] " + Messages.SHELL_LOCAL_ADDRESS_PROMPT); //$NON-NLS-1$
		System.out.println("  [-lp <port>]    " + Messages.SHELL_LOCAL_PORT_PROMPT); //$NON-NLS-1$
	}
	
	public int getReturnCode()
	{
		return returnCode;
	}
	
	public String getReturnMessage()
	{
		return returnMessage;
	}
	
	public static void main(String[] args)
	{
		boolean interactive = true;
		boolean classicBatch = false;
		boolean file = false;
		boolean isASNCLP = false;
		String filename = null;
		String locale = null;
		// Collects key:value arguments for the parser; the raw type holds String keys and values
		// only.
		HashMap parameters = new HashMap();
		if (args != null && args.length > 0)
		{
			for (int i=0; i<args.length; i++)
			{
				// The last mode option wins: "-f a.txt -i" runs interactive, since -i clears file.
				// The classicBatch flag, once set by -ic, is never cleared.
				if (args[i].equalsIgnoreCase(INTERACTIVE))
				{
					interactive = true;
					file = false;
					continue;
				}
				
				if (args[i].equalsIgnoreCase(CLASSIC_INTERACTIVE_BATCH))
				{
					interactive = true;
					file = false;
					classicBatch = true;
					continue;
				}
				
				if (args[i].equalsIgnoreCase(FILE))
				{
					interactive = false;
					// A flag with no following value prints help and exits with -1; the break
					// after System.exit is never reached.
					if (i+1 >= args.length)
					{
						printHelp();
						returnCode = -1;
						System.exit(returnCode);
						break;
					}
					
					file = true;
					filename = args[i+1];
					i++;			
					
					// Open file and read first line to check if CLP or ASNCLP command file
					BufferedReader bufferedReader = null;
					try
					{
						bufferedReader = new BufferedReader(new FileReader(filename));
						String line = bufferedReader.readLine();
						
						// Skip comment lines
						while (line != null)
						{
							line = line.trim();
							if (line.startsWith("#")) //$NON-NLS-1$
							{
								line = bufferedReader.readLine();
								continue;
							}
							
							line = line.toUpperCase();
							
							if (line.startsWith("ASNCLP SESSION SET TO Q REPLICATION;")) //$NON-NLS-1$
								isASNCLP = true;
							break;
						}
					}
					catch (Exception e)
					{
						// An unreadable file ends the program with -1 before any other argument is
						// processed.
						System.out.println(e.getMessage());
						returnCode = -1;
						System.exit(returnCode);
						break;
					}
					finally
					{
						try
						{
							bufferedReader.close();
						}
						catch (Exception ee)
						{
						}
					}
				}
				else
				{
					if (args[i].equalsIgnoreCase(LOCALE))
					{
						if (i+1 >= args.length)
						{
							printHelp();
							returnCode = -1;
							System.exit(returnCode);
							break;
						}
						locale = args[i+1];
						i++;
					}
					else if (args[i].equalsIgnoreCase(SUPPRESS_BANNER))
					{
						suppressBanner = true;
					}
					else if (args[i].equalsIgnoreCase(ECHO_COMMAND))
					{
						echoCommand = true;
					}
					else if (args[i].equalsIgnoreCase(TERMINAL_WIDTH))
					{
						if (i+1 >= args.length)
						{
							printHelp();
							returnCode = -1;
							System.exit(returnCode);
							break;
						}
						try
						{
							int width = Integer.parseInt(args[i+1]);
							// Widths below 50 are raised to 50, so "30" gives 50; text that is not
							// a number falls back to 80.
							if (width < 50) width = 50;
							Utilities.TERMINAL_CHARACTERS = width;
						}
						catch (Exception e)
						{
							Utilities.TERMINAL_CHARACTERS = 80;
						}
						i++;
					}
					else if (args[i].equalsIgnoreCase(LOCAL_PORT))
					{
						if (i+1 >= args.length)
						{
							printHelp();
							returnCode = -1;
							System.exit(returnCode);
							break;							
						}
						
						String port = args[i+1];
						
						try
						{
							localPort = Integer.parseInt(port);
						}
						catch (NumberFormatException nfe)
						{
							// A value that is not a number becomes -1 so that the range check
							// below rejects it along with values above 65535.
							localPort = -1;
						}
						
						if (localPort < 0 || localPort > 65535)
						{
							String message = MessageFormat.format(Messages.SHELL_LOCAL_PORT_ERROR, new Object[]{port});
							
							System.out.println(message);
							System.out.println();
							printHelp();
							returnCode = -1;
							System.exit(returnCode);
							break;
						}
						
						i++;						
					}
					else if (args[i].equalsIgnoreCase(LOCAL_ADDRESS))
					{
						if (i+1 >= args.length)
						{
							printHelp();
							returnCode = -1;
							System.exit(returnCode);
							break;							
						}
						
						localAddress = args[i+1];
						
						i++;
					}
					else if (args[i].equalsIgnoreCase(EMBEDDED_ACCESS_SERVER))
					{
						// Port and log folder options need this flag, but -ap also sets it itself.
						virtualAccessServer = true;
					}
					else if (args[i].equalsIgnoreCase(EMBEDDED_ACCESS_SERVER_PORT))
					{
						virtualAccessServer = true;
						if (i+1 >= args.length)
						{
							printHelp();
							returnCode = -1;
							System.exit(returnCode);
							break;
						}
						virtualAccessServerPort = args[i+1];
						int port = -1;
						try
						{
							// The range here is 1..65535, stricter than -lp's lower bound of 0;
							// "abc" leaves port at -1 and is rejected.
							port = Integer.parseInt(virtualAccessServerPort);
						}
						catch (NumberFormatException nfe) {}
						
						if (port < 1 || port > 65535)
						{
							String message = MessageFormat.format(Messages.SHELL_VIRTUAL_ACCESS_SERVER_PORT_ERROR, new Object[]{virtualAccessServerPort});
							
							System.out.println(message);
							System.out.println();
							printHelp();
							returnCode = -1;
							System.exit(returnCode);
							break;
						}
						i++;
					}
					else if (args[i].equalsIgnoreCase(EMBEDDED_AS_LOG_FOLDER))
					{
						if (i+1 >= args.length)
						{
							printHelp();
							returnCode = -1;
							System.exit(returnCode);
							break;
						}
						virtualASLogFolder = args[i+1];
						i++;
					}
					else
					{
						// Any unrecognized argument must contain a colon and is split at the first
						// one: "a:b:c" gives key "a" and value "b:c", and ":x" gives an empty key.
						// An argument with no colon prints help and exits.
						String value = args[i];
						int pos = value.indexOf(":"); //$NON-NLS-1$
						if (pos == -1)
						{
							printHelp();
							returnCode = -1;
							System.exit(returnCode);
							break;
						}
						parameters.put(value.substring(0,pos),value.substring(pos+1));
					}
				}
			}
		}
		
		// With no arguments, interactive stays true and the shell starts with the default locale
		// and an empty parameter map.
		if (interactive)
		{
			Shell shell = new Shell();
			shell.setLocale(locale);
			shell.interactive(parameters,classicBatch);
		}
		else if (file)
		{
			if (!isASNCLP)
			{
				Shell shell = new Shell();
				shell.setLocale(locale);
				shell.executeBatch(filename,parameters);
			}
			else
			{
		    	// ASNCLP command.
		    	try
		    	{
			    	// Loads the other tool by class name and passes it the complete original
			    	// argument array, including -f; any reflection failure or exception thrown
			    	// from it sets the code to -1.
			    	Class cls = Class.forName("com.ibm.db2.tools.repl.replapis.cmdline.Asnclp"); //$NON-NLS-1$
			    	Method method = cls.getMethod("main", new Class[] { String[].class }); //$NON-NLS-1$
		    		method.invoke(null, new Object[] {args});		
		    	}
		    	catch (Exception e)
		    	{
		    		returnCode = -1;
		    	}		    	
			}
		}
		
		// Exits with whichever code the chosen path left in the static field; it is 0 if nothing
		// changed it.
		System.exit(returnCode);
	}
}
