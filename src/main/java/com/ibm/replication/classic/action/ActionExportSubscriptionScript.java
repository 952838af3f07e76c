package com.ibm.replication.classic.action;

import com.datamirror.ea.accessserver.common.Log;
import com.datamirror.ea.api.messaging.DefaultDataSource;
import com.ibm.icu.text.MessageFormat;
import com.ibm.jzos.RcException;
import com.ibm.jzos.ZFile;
import com.ibm.jzos.ZFileException;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.Utilities;
import com.ibm.replication.classic.api.ClassicSubscription;
import com.ibm.replication.classic.api.ScriptGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;

/**
 * CHCCLP.parser action exports the subscription in script format to a file or a dataset <br>
 * Syntax:<br>
 * export subscription script
 * [{filename "fileName"} | {datasetName 'ds'}]
 * [simplifySyntax (true | false)]
 * [withCredentials (true | false)]
 * 
 */
public class ActionExportSubscriptionScript extends AbstractClassicSubscriptionAction
{

	public ActionExportSubscriptionScript(Parser parser, Command command)
	{
		super(parser, command, Messages.ACTION_EXPORT_SUBSCRIPTION_SCRIPT_DESCRIPTION);

		this.roleRequired = 4;
		connectionRequired = 4;
		this.availableSince = "11.4.0.0"; //$NON-NLS-1$
		this.successCode = 1808;

		LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
		Parameter fileNameParm = new Parameter("filename", ParameterType.STRING, null, false,
				Messages.ACTION_EXPORT_SUBSCRIPTION_SCRIPT_PARAMETER_FILENAME);
		Parameter.rejectZeroLength(fileNameParm);
		supportedParameters.put("filename", fileNameParm);

		Parameter simplifySyntaxParm = new Parameter("simplifySyntax", ParameterType.BOOLEAN,
				Boolean.valueOf(true), false,
				Messages.ACTION_EXPORT_SUBSCRIPTION_SCRIPT_PARAMETER_SIMPLIFY_SYNTAX);
		supportedParameters.put("simplifySyntax", simplifySyntaxParm);

		Parameter withCredentialsParm = new Parameter("withCredentials", ParameterType.BOOLEAN, Boolean.valueOf(false),
				false,
				Messages.ACTION_EXPORT_SUBSCRIPTION_SCRIPT_PARAMETER_WITH_CREDENTIALS);
		supportedParameters.put("withCredentials", withCredentialsParm);

		Parameter datasetNameParm = new Parameter("datasetName", ParameterType.STRING, null, false,
				Messages.ACTION_EXPORT_SUBSCRIPTION_SCRIPT_PARAMETER_DATASETNAME);
		Parameter.rejectZeroLength(datasetNameParm);
		supportedParameters.put("datasetName", datasetNameParm);

		addExample(Messages.ACTION_EXPORT_SUBSCRIPTION_SCRIPT_SAMPLE_1, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
				"connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
				"select subscription name SUB1;",
				"export subscription script fileName \"SUB1.txt\";", 
				"disconnect datastore name DS1;", "disconnect datastore name DS2;", "exit;" });
		addExample(Messages.ACTION_EXPORT_SUBSCRIPTION_SCRIPT_SAMPLE_2, new String[] {
				"connect server username user1 password password1;",
				"connect datastore name DS1 hostname ds1machine port 11211 username dbuser1 password dbpass1 context source;",
				"connect datastore name DS2 hostname ds2machine port 11311 username dbuser2 password dbpass2 context target;",
				"select subscription name SUB1;",
                "export subscription script datasetname 'USERID.QUALIFIER1(MEMBER)';",
				"disconnect datastore name DS1;", "disconnect datastore name DS2;", "exit;" });

	}

	/**
	 * Exports a subscription in it's script format.
	 * 
	 * @param subscription
	 *             the handle for the classic subscription.
	 * @return an integer result code.
	 */
	@Override
	public int execute(ClassicSubscription subscription)
	{
		Command command = getCommand();
		File outFile = null;
		String fileName;
		String datasetName;
		boolean simplifySyntax = true;
		boolean credentialsAsPlaceholders = false;
		ZFile zOutFile = null;

		try {
			fileName = getParameterValue("filename");
			simplifySyntax = getParameterBooleanValue("simplifySyntax");
			// The default withCredentials=false gives placeholders=true, so credentials are
			// exported only on request.
			credentialsAsPlaceholders = !getParameterBooleanValue("withCredentials");
			datasetName = getParameterValue("datasetName");
		} catch (ParameterValidationException e) {
			return command.returnFailure(-2004, e.getMessage());
		}
		String subName = subscription.getSubscriptionName();
		Parser parser = getParser();
		AccessServer server = parser.getAccessServer();
		DefaultDataSource ds = (DefaultDataSource)parser.getAccessServer().getDataSource();
		// The start message is printed only in verbose mode, and only when the access server data
		// source exists and is open.
		if ((ds != null) && ds.isOpen()) {
			if (parser.isVerbose()) {
				parser.println(Messages.ACTION_EXPORT_SUBSCRIPTION_SCRIPT_START);
			}
		}
		
		
		//Check fileName not being used at the same time as datasetName
		if (datasetName != null && fileName != null) {
			// Only one destination may be named. With neither, the export goes to a file named
			// after the subscription.
			return command.returnFailure(-2004, Messages.ACTION_EXPORT_SUBSCRIPTION_SCRIPT_TOO_MANY_PARAMETERS);
		}
		
		ScriptGenerator scriptGenerator = new ScriptGenerator(
				credentialsAsPlaceholders, simplifySyntax);
		String scriptTxt;
		try {
			scriptTxt = scriptGenerator.translate(server, subscription);
		} catch (RuntimeException e) {
			Log.write(e.getMessage(), e);
			return command.returnFailure(-5125, e.getMessage());
		}

		// write to a dataset
		if (datasetName != null) {
			
			//split by new line
			String[] lines = scriptTxt.split("\n");
			
			try {
				// A null result covers a member whose PDS/PDSE does not exist and a dataset whose
				// organization does not allow writing.
				zOutFile = getZFile(datasetName);
				if (zOutFile == null) {
					return command.returnFailure(-5126,
							MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_ERROR_FILE_INVALID,
									new Object[] { datasetName }));
				}
			    //write each line
				for (String line : lines) {
					
				     //get the record length
				     int recl = zOutFile.getLrecl();

				     //pad line with trailing blanks, and cut it to the record length
				     line = String.format("%1$-"+recl+"."+recl+"s", line);

				     byte[] b = new byte[recl];
				     
				     b = line.getBytes("IBM-1047"); // "IBM-1047" this is EBCDIC and charset on mainframe
				     
				     //write line to dataset
				     zOutFile.write(b);
				     zOutFile.flush();
				}
			} catch (ZFileException zfE) {
				Log.write(zfE.getMessage(), zfE);
				return command.returnFailure(-5125,
						zfE.getMessage());
			} catch (UnsupportedEncodingException e) {
				Log.write(e.getMessage(), e);
				return command.returnFailure(-5125,
						e.getMessage());
			} finally {
				// A return in this finally replaces any return from the try or catch blocks. A
				// close failure is therefore reported even after every record was written, or in
				// place of an earlier write error.
				try {
					if (zOutFile != null) {
						zOutFile.close();
					}
				} catch (ZFileException e) {
					Log.write(e.getMessage(), e);
					return command.returnFailure(-5125,
							e.getMessage());
				} catch (RcException e) {
					Log.write(e.getMessage(), e); 
					return command.returnFailure(-5125,
							e.getMessage());
				}
			}
		} else {
			// A missing filename falls back to the subscription name, for example "SUB1" becomes
			// "SUB1.txt".
			String checkedFileName = checkFileName(fileName, subName);

			if (checkedFileName == null) {
				return command.returnFailure(-2004, MessageFormat.format(Messages.ACTION_SAVE_SESSION_INVALID_FILE, new Object[] { fileName != null ? fileName : subName }));
			}
			fileName = checkedFileName;
			
			outFile = new File(fileName);
			if (!Utilities.canFileWrite(outFile)) {
				String messageString = MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_ERROR_FILE_INVALID, new Object[] { fileName });
				return command.returnFailure(-2004, messageString);
			}
			
			boolean written = writeToFile(outFile, scriptTxt);
			
			if (!written) {
				String messageString = MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_WRITE_TO_FILE_ERROR, new Object[] { fileName });
				return command.returnFailure(-5128, messageString);
			}
		}
		String msg = MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_SCRIPT_SUCCESS,
				new Object[] { outFile != null ? outFile.getAbsolutePath() : datasetName });
		return command.returnSuccess(1808, msg);

	}
	
	/**
	 * Writes the subscription in it's script format to the outFile.
	 *
	 * @param outFile
	 *            the file to write to
	 * @param scriptTxt
	 *            the script text
	 * @return true if the script was written
	 */	
	private boolean writeToFile(File outFile, String scriptTxt) {
		boolean returnValue = true;
		
		FileOutputStream fileOut = null;
		OutputStreamWriter outwrite = null;
			
		try {
			fileOut = new FileOutputStream(outFile);
			// Without an explicit charset, the writer uses the platform default encoding.
			outwrite = new OutputStreamWriter(fileOut);
			outwrite.write(scriptTxt);
			
			outwrite.flush();
			
		} catch (IOException e1) {
			returnValue = false;
		} finally {
			// The writer is closed before the underlying stream. Close errors are ignored and do
			// not change the returned result.
			try {
				if (outwrite != null)
					outwrite.close();
				
				if (fileOut != null)
					fileOut.close();
			} catch (IOException e1) {
				// Do nothing
			}
		}
		
		return returnValue;
	}
	
	/**
	 * Check validity of the given file name.
	 * 
	 * @param fileName 
	 * 			  the file name  
	 *  @param outScriptName 
	 *             Scriptname if file name is not given
	 *             
	 * @return the file name
	 */
	private String checkFileName(String fileName, String outScriptName) {
		String finalFilename = null;
		finalFilename = fileName;

		if (finalFilename == null)
		{
			finalFilename = outScriptName;
		}

		// A name ending in the path separator names a directory, not a file, so it is rejected.
		if (finalFilename == null || finalFilename.endsWith(File.separator))
			return null;

		//If file does not contain valid extension, set the default extension
		if (!finalFilename.toLowerCase().endsWith(".txt"))
		{
			if (!finalFilename.endsWith("."))
				finalFilename += ".";
			finalFilename += "txt"; //Default 'txt' extension
		}
		return finalFilename;
	}
	/**
	 * Function will check if a given dataset [with possible member extension] exists
	 * @param dataset
	 *            the dataset name
	 * @return true if the dataset exists
	 * @throws ZFileException 
	 */
	private boolean checkDsExists(String dataset) throws ZFileException {
		//Verify that the ds does exist
		return ZFile.exists(dataset);
	}

	/**
	 * Function will verify that it's possible to write a member to current PDS/PDSE member existing/not or to a QSAM file
	 * @param zFile
	 *            the opened dataset
	 * @return true if the dataset organization allows writing
	 * @throws ZFileException
	 */
	private boolean canWriteMember(ZFile zFile) throws ZFileException {
		// verify dsorg
		int dsorg = zFile.getDsorg();
		int DSORG_QSAM = 8;
		int DSORG_PDS = 3;
		int DSORG_PDSE = 1024 + 3;
		// we could write only in an sequential ( QSAM ), pds ( for member ) or pdse (for member)
		return (dsorg == DSORG_QSAM || dsorg == DSORG_PDS || dsorg == DSORG_PDSE);
	}

	private boolean isPdsOrPdseMember(String dataset) {
		boolean returnvalue = false;
		// A dataset name containing an open parenthesis, like
		// "//userid.QVREPL.DSFORPRF(DS1)", names a member of a PDS/PDSE.

		int parPosition = dataset.indexOf("(");
		if (parPosition != -1) {
			returnvalue = true;
		}
		return returnvalue;
	}

	/**
	 * Callers must first confirm the name contains "(". The result keeps the leading quote and
	 * re-adds the closing one, for example "'USERID.QUALIFIER1(MEMBER)'" gives
	 * "'USERID.QUALIFIER1'".
	 */
	private String getPdsDirNameWithoutTheMember(String dataset) {
		// Strip the member part, like "(DS1)" in
		// "//userid.QVREPL.DSFORPRF(DS1)", and close the quote.
		int parPosition = dataset.indexOf("(");

		return dataset.substring(0, parPosition).concat("'");
	}


	/**
	 * Verifies the name and retrieves the proper ZFile.
	 * @param dataset
	 *            the dataset name
	 * @return the opened ZFile, or null if it can't be written
	 * @throws ZFileException
	 */
	private ZFile getZFile(String dataset) throws ZFileException {
		ZFile zFile = null;
		String fullName = ZFile.getSlashSlashQuotedDSN(dataset);
		// recfm=* keeps the record format of the existing dataset or member.
		String parameters = "wb,type=record,recfm=*,noseek";
		// A member may be created or replaced inside an existing PDS/PDSE, but the library itself
		// is never created here.
		if (isPdsOrPdseMember(dataset)) {
			String pdsName = getPdsDirNameWithoutTheMember(fullName);
			if (!checkDsExists(pdsName)) {
				return null;
			}
		} else {
			// We are trying to create a PS dataset.
			if (!checkDsExists(dataset)) {
				// Let's create it! 
				parameters = "wb,type=record,recfm=fb,lrecl=80,space=(cyl,(5,10,)),noseek";
			}
		}
		if (Log.isLoggingEnabled()){
			Log.write("Creating dataset: " + fullName + "\n with options "
					+ parameters);
		}
		zFile = new ZFile(fullName, parameters);
		// The organization can only be read once the dataset is open, so the check follows the
		// open.
		if (!canWriteMember(zFile)) {
			try {
				zFile.close();
			} catch (RcException e) {
				Log.write(e.getMessage(), e);
			}
			return null;
		}

		return zFile;
	}

}
