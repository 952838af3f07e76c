/*
 * Exports access server audit events (the audit trail or the security log) that fall within a time
 * window to a file, as a scripting command. The constructor registers the startTime, endTime, type
 * and filename parameters and a usage example. execute checks and strictly parses 12-digit
 * yyyyMMddHHmm times, sets the end to the current time when none is given, picks event type 0 or
 * 1, and builds a default file name. It then reads the events from the open data source and
 * exports them. Each failure becomes a negative code through command.returnFailure; success
 * returns 1622 with the file's absolute path.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.AccessServerEvent;
import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.messaging.DefaultDataSource;
import com.datamirror.ea.api.utilities.VerboseOutput;
import com.ibm.icu.text.MessageFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.ScriptException;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public class ActionExportAccessAuditLog extends Action implements VerboseOutput
{
    /**
     * Constructor for the class
     *
     * @param parser The parser used
     * @param command The command that the class defines
     */
    public ActionExportAccessAuditLog(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_EXPORT_ACCESS_AUDIT_LOG_DESCRIPTION);
        
        this.roleRequired = 4;
        this.connectionRequired = 0;
        this.availableSince = "11.3.3.3";
        // This matches the code that execute passes to returnSuccess.
        this.successCode = 1622;

        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
        // startTime is the only parameter built with true as its fourth argument, and it has no
        // default; execute fails with -2004 when its value is null.
        Parameter startTimeParameter = new Parameter(PARAMETER_STARTTIME,
                                                     ParameterType.STRING,
                                                     null,
                                                     true,
                                                     Messages.ACTION_EXPORT_ACCESS_AUDIT_LOG_PARAMETER_STARTTIME);

        supportedParameters.put(PARAMETER_STARTTIME, startTimeParameter);

        Parameter endTimeParameter = new Parameter(PARAMETER_ENDTIME,
                                                   ParameterType.STRING,
                                                   null,
                                                   false,
                                                   Messages.ACTION_EXPORT_ACCESS_AUDIT_LOG_PARAMETER_ENDTIME);

        supportedParameters.put(PARAMETER_ENDTIME, endTimeParameter);

        // type defaults to auditTrail, so leaving it out selects the audit trail and the
        // auditTrail file-name prefix.
        Parameter typeParameter = new Parameter(PARAMETER_TYPE,
                                                ParameterType.STRING,
                                                PARAM_VALUE_TYPE_DEF,
                                                false,
                                                Messages.ACTION_EXPORT_ACCESS_AUDIT_LOG_PARAMETER_TYPE);

        // Only the two type values are listed as expected; execute compares against securityLog
        // ignoring case and treats anything else as the audit trail.
        ArrayList<Object> typeValues = new ArrayList<Object>();
        typeValues.add(PARAM_VALUE_TYPE_DEF);
        typeValues.add(PARAM_VALUE_SECLOG);
        typeParameter.setExpectedValues(typeValues);

        supportedParameters.put(PARAMETER_TYPE, typeParameter);

        Parameter filenameParameter = new Parameter(PARAMETER_FILENAME,
                                                  ParameterType.STRING,
                                                  null,
                                                  false,
                                                  Messages.ACTION_EXPORT_ACCESS_AUDIT_LOG_PARAMETER_FILENAME);

        // The empty string is rejected here, so execute builds a default name only when the value
        // is null.
        Parameter.rejectZeroLength(filenameParameter);

        supportedParameters.put(PARAMETER_FILENAME, filenameParameter);

        addExample(Messages.ACTION_EXPORT_ACCESS_AUDIT_LOG_SAMPLE_1,
                   new String[]{
            "connect server username user1 password password1;",
            "export audit log type auditTrail startTime \"201501011200\" endTime \"201512312359\" fileName \"C:/export/auditTrail2015.csv\";",
            "disconnect server;",
            "exit;"
        });
    }

    /**
     * Exports accessserver audit log
     */
    @Override
    public int execute()
    {
        Command command = getCommand();
        File outFile = null;
        try
        {
            long startTime = 0;
            String startTimeString = getParameterValue(PARAMETER_STARTTIME);
            // The length is checked before parsing so that short or long input gets a message
            // naming the value and the parameter; for example, "2015010112" (10 characters) fails
            // here with -2004.
            if (startTimeString == null || startTimeString.length() != 12) { // yyyyMMddHHmm
                String errorString = MessageFormat.format(Messages.ACTION_EXPORT_ACCESS_AUDIT_LOG_ERROR_TIME_INVALID, startTimeString, PARAMETER_STARTTIME);
                return command.returnFailure(-2004, errorString);
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
            // Strict parsing rejects out-of-range fields, so "201513011200" (month 13) throws
            // ParseException, which the catch below turns into -2004.
            dateFormat.setLenient(false);
            Date d = dateFormat.parse(startTimeString); // throws ParseException
            // The time is milliseconds since the epoch, read in the formatter's default time zone,
            // and is passed straight to getAccessServerEvents.
            startTime = d.getTime();

            long endTime = 0;
            if (command.hasParameter(PARAMETER_ENDTIME))
            {               
                String endTimeString = getParameterValue(PARAMETER_ENDTIME);
                if (endTimeString == null || endTimeString.length() != 12) { // yyyyMMddHHmm
                    String errorString = MessageFormat.format(Messages.ACTION_EXPORT_ACCESS_AUDIT_LOG_ERROR_TIME_INVALID, endTimeString, PARAMETER_ENDTIME);
                    return command.returnFailure(-2004, errorString);
                }
                // The same non-lenient formatter is reused, so endTime follows the same rules as
                // startTime.
                d = dateFormat.parse(endTimeString); // throws ParseException

                endTime = d.getTime();
            }
            else
            {
                // Without endTime, the window runs from startTime up to the moment the command
                // runs.
                endTime = (new Date()).getTime();
            }

            String type = getParameterValue(PARAMETER_TYPE);
            // 0 = audit trail, 1 = security log
            int auditType = 0;

            // The result is 1 for securityLog in any letter case and 0 for anything else, which is
            // the third argument of getAccessServerEvents.
            if (type.equalsIgnoreCase(PARAM_VALUE_SECLOG))
            {
                auditType = 1;
            }

            StringBuffer fileNameBuffer = null;
            String fileName = getParameterValue(PARAMETER_FILENAME);
            // The default name is the type value plus the first 8 digits of startTime (the date);
            // for example, auditTrail with "201501011200" gives "auditTrail20150101", with no
            // extension added.
            if (fileName == null) 
            {
                if (auditType == 0)
                {
                    fileNameBuffer = new StringBuffer(PARAM_VALUE_TYPE_DEF);
                }
                else
                {
                    fileNameBuffer = new StringBuffer(PARAM_VALUE_SECLOG);
                }
                fileNameBuffer.append(startTimeString.substring(0, 8));
                fileName = fileNameBuffer.toString();
            }
            
            Parser parser = getParser();
            DefaultDataSource src = (DefaultDataSource)parser.getAccessServer().getDataSource();

            // A data source that is missing or closed ends the command with -2102 before any
            // events are read.
            if (src != null && src.isOpen()) 
            {
                if (parser.isVerbose()) 
                {
                    parser.println(Messages.ACTION_EXPORT_ACCESS_AUDIT_LOG_START);
                }
                AccessServerEvent[] events = src.getAccessServerEvents(startTime, endTime, auditType);
                // outFile is assigned only on this path; every other path returns early, so the
                // success message below can use it.
                outFile = src.exportAccessAuditLog(events, fileName, false);
            }
            else
            {
                return command.returnFailure(-2102, Messages.ACCESS_SERVER_NOT_CONNECTED);
            }
        }
        catch (ParseException e)
        {
            return command.returnFailure(-2004, e.getMessage());
        }
        catch (ScriptException e)
        {
            // A ScriptException keeps its own error code rather than a fixed one.
            return command.returnFailure(e.getErrorCode(), e.getMessage());
        }
        catch (ApiException e)
        {
            // Errors from fetching or exporting events come back as -2001 with the API message.
            return command.returnFailure(-2001, e.getMessage());
        }
        catch (ParameterValidationException ve)
        {
            return command
                    .returnFailure(-2004, ve.getMessage());
        }
        // The absolute path is reported because the file name may be relative or a generated
        // default.
        return command.returnSuccess(
                1622,
                MessageFormat.format(
                        Messages.ACTION_EXPORT_ACCESS_AUDIT_LOG_SUCCESS,
                        outFile.getAbsolutePath()));
    }

    /**
     * Outputs text if appropriate.
     *
     * @param message of text to be output.
     */
    public void printMessage(String message)
    {
        // Text is printed only in verbose mode, the same check execute makes before its start
        // message.
        Parser parser = getParser();
        if (parser.isVerbose())
        {
            parser.println(message);
        }
    }

    /**
     * These are the parameter keys as typed in scripts; "filename" is all lowercase even though
     * the example writes fileName.
     */
    private final String PARAMETER_STARTTIME = "startTime";
    private final String PARAMETER_ENDTIME = "endTime";
    private final String PARAMETER_FILENAME = "filename";
    private final String PARAMETER_TYPE = "type";
    /**
     * The two type values also serve as prefixes for default export file names.
     */
    private final String PARAM_VALUE_TYPE_DEF = "auditTrail";
    private final String PARAM_VALUE_SECLOG = "securityLog";
}
