/*
 * Writes a DataStage job definition (.dsx) file for the selected subscription, as a scripting
 * command. The constructor registers one optional filename parameter and a usage example.
 * isCommandSupported first applies the base subscription checks, then rejects targets that are not
 * DataStage and the Cloudant, Hadoop and WebHDFS DataStage variants. execute turns the file name
 * into a writable .dsx path and requires at least one assigned table mapping. It then passes
 * details of the source datastore to the target publication, which writes the file. Failures
 * return -2004, -2418, -2006 or -2001; success returns 1000 with the file's absolute path.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.subscriber.Publication;
import com.ibm.icu.text.MessageFormat;
import com.ibm.replication.cdc.api.CDCSubscription;
import com.ibm.replication.cdc.api.Datastore;
import com.ibm.replication.cdc.api.TableMapping;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Command;
import com.ibm.replication.cdc.util.Parameter;
import com.ibm.replication.cdc.util.ParameterType;
import com.ibm.replication.cdc.util.ParameterValidationException;
import com.ibm.replication.cdc.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ActionExportDatastageJobDefinition extends AbstractSubscriptionAction
{

    /**
     * Constructor for the class.
     * 
     * @param parser    The parser that the command will be executed against.
     * @param command   The command that is defined.
     */
    public ActionExportDatastageJobDefinition(Parser parser, Command command)
    {
        super(parser, command, Messages.ACTION_EXPORT_DATASTAGE_JOB_DEFINITION_DESCRIPTION);
        
        this.roleRequired = 2;
        this.connectionRequired = 2;
        this.availableSince = "11.3";
        // This matches the code that execute passes to returnSuccess.
        this.successCode = 1000;
        
        LinkedHashMap<String, Parameter> supportedParameters = getSupportedParameters();
        Parameter filenameParameter  = new Parameter(PARAMETER_FILENAME,
                ParameterType.STRING,
                null,
                false,
                Messages.ACTION_EXPORT_DATASTAGE_JOB_DEFINITION_PARAMETER_FILENAME);
        supportedParameters.put(PARAMETER_FILENAME, filenameParameter);
        
        addExample(Messages.ACTION_EXPORT_DATASTAGE_JOB_DEFINITION_SAMPLE_1,
                new String[]{
                "connect server username user1 password password1;",
                "connect datastore name DS1 context source;",
                "connect datastore name DS2 context target;",
                "select subscription name SUB1;",
                "export datastage job definition filename \"c:\\\\files\\\\sub1.dsx\";",
                "disconnect server;",
                "exit;"});
    }
    
    @Override
    protected int execute(CDCSubscription subscription)
    {
        Command command = getCommand();
        
        String filename;
        try
        {
            // The filename may be absent, in which case the subscription name becomes the base of
            // the file name.
            filename = getParameterValue(PARAMETER_FILENAME);
        }
        catch (ParameterValidationException e)
        {
            return command.returnFailure(-2004, e.getMessage());
        }
        String subscriptionName = subscription.getName();
        
        File outFile;
        if (filename == null)
        {
            filename = subscriptionName;        
        }
        // A null name (no parameter and no subscription name) or one ending in the platform
        // separator, which would be a directory, is rejected with -2004.
        if (filename == null || filename.endsWith(File.separator))
        {
            return command.returnFailure(-2004,
                    MessageFormat.format(Messages.ACTION_SAVE_SESSION_INVALID_FILE, filename));
        }
        
        // The extension check ignores case and avoids a double dot: "sub1.DSX" is kept, "sub1"
        // becomes "sub1.dsx", and "sub1." becomes "sub1.dsx".
        if (!filename.toLowerCase().endsWith(DSX_EXTENSION))
        {
            if (!filename.endsWith(".")) //$NON-NLS-1$
            {
                filename = filename + "."; //$NON-NLS-1$
            }
            filename = filename + DSX;
        }
        
        outFile = new File(filename);
        
        // Writability is checked before any mapping or server work, so a bad path fails early with
        // -2004.
        if (!Utilities.canFileWrite(outFile))
        {
            return command.returnFailure(-2004,
                    MessageFormat.format(Messages.ACTION_EXPORT_SUBSCRIPTION_ERROR_FILE_INVALID, filename));
        }
        
        try
        {
            ArrayList<TableMapping> mappings = subscription.getTableMappings();
            boolean hasAssignedMapping = false;
            // The loop stops at the first assigned mapping; an empty list or one with no assigned
            // mappings fails with -2418.
            for (TableMapping mapping : mappings)
            {
                if (mapping.isAssigned())
                {
                    hasAssignedMapping = true;
                    break;
                }
            }
            if (!hasAssignedMapping) {
                return command.returnFailure(
                            -2418,
                            Messages.ACTION_EXPORT_DATASTAGE_JOB_DEFINITION_ERROR_NOT_MAPPED);
            }
            
            Publication targetPublication = subscription.getTargetPublication();
            // Without a target publication there is nothing to export from, so the command fails
            // with -2006.
            if(targetPublication != null)
            {
                Datastore ds_src = subscription.getSourceDatastore();
                // These placeholders, together with an id of -1, are what gets exported when the
                // subscription has no source datastore.
                String sourceDSHost = "UNKNOWN"; //$NON-NLS-1$
                String sourceDSName = "UNKNOWN"; //$NON-NLS-1$
                String sourceDSType = "UNKNOWN"; //$NON-NLS-1$
                String sourceDSDBName = "UNKNOWN"; //$NON-NLS-1$
                int extDBID = -1;
                if (ds_src != null)
                {
                    // datastore feature: host name, database name, database type
                    sourceDSHost = ds_src.getFeature(2, 29);
                    sourceDSName = ds_src.getFeature(2, 31);
                    sourceDSType = ds_src.getFeature(2, 30); 
                    // The database-name argument is filled with the source datastore's own name.
                    sourceDSDBName = ds_src.getName();
                    extDBID = ds_src.getExtendedDatabaseId();
                }
                
                
                // The arguments go in this order: file, datastore name, extended id, subscription
                // name, host, then the feature values held in sourceDSName and sourceDSType.
                targetPublication.exportDataStageFile(outFile, sourceDSDBName, extDBID, subscription.getName(), sourceDSHost,
                        sourceDSName, sourceDSType);
            }
            else
            {
                return command.returnFailure(
                        -2006,
                        Messages.DATASTAGE_EXPORT_JOB_DEFINITION_NOT_AVAILABLE);
            }
        }
        catch (ApiException e)
        {
            // Any API failure while reading mappings or exporting returns -2001 with the API
            // message.
            return command.returnFailure(-2001, e.getMessage());
        }
        
        return command.returnSuccess(
                1000,
                MessageFormat.format(Messages.ACTION_EXPORT_DATASTAGE_JOB_DEFINITION_COMPLETED,
                        outFile.getAbsolutePath()));
    }

    /**
     * The result is 0 when the command can run against this subscription; otherwise it is the
     * failure code from returnFailure.
     */
    @Override
    protected int isCommandSupported(CDCSubscription subscription)
    {
        // A non-zero status from the base checks is returned unchanged without the DataStage
        // checks.
        int status = super.isCommandSupported(subscription);
        
        if (status == 0)
        {
            Command command = getCommand();
            Datastore targetDS = subscription.getTargetDatastore();
            
            // A null target datastore passes both checks here and is left to the later steps.
            if (targetDS != null && !targetDS.isDataStage())
            {
                return command.returnFailure(
                        -2006,
                        Messages.DATASTAGE_PROPERTIES_TARGET_NOT_DATASTAGE);
            }
            else if (targetDS != null && (subscription.isDatastageCloudant()
                                          || subscription.isDatastageHadoop()
                                          || subscription.isDatastageWebHDFS()))
            {
                return command.returnFailure(
                        -2006,
                        Messages.DATASTAGE_EXPORT_JOB_DEFINITION_NOT_AVAILABLE);
            }
        }
        else
        {
            return status;
        }
        return 0;
    }
    
    
    private static final String PARAMETER_FILENAME = "filename"; //$NON-NLS-1$
    private static final String DSX = "dsx"; //$NON-NLS-1$
    /**
     * The extension is stored with its leading dot so that endsWith matches only a real extension;
     * for example, "mydsx" does not match.
     */
    private static final String DSX_EXTENSION = "." + DSX; //$NON-NLS-1$
}
