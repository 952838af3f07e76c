/*
 * Lists the Access Server's sessions and each session's datastore connections, parsed from the
 * debug report of its open DataSource; the command is internal and hidden from normal users.
 * execute receives the AccessServer as its argument and splits the report's description into
 * lines, then each line into comma-separated fields. A SESSION line starts a new key/value result
 * that is appended to the output list, and each DATASTORE line after it adds grouped properties to
 * that latest session result. A failed report or an ApiException returns -2001; otherwise 1614 is
 * returned with no message.
 */
package com.ibm.replication.cdc.action;

import com.datamirror.ea.api.ApiException;
import com.datamirror.ea.api.DataSource;
import com.datamirror.ea.api.Result;
import com.ibm.icu.util.StringTokenizer;
import com.ibm.replication.cdc.api.AccessServer;
import com.ibm.replication.cdc.parser.Parser;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.scripting.ResultResultList;
import com.ibm.replication.cdc.scripting.ResultStringKeyValues;
import com.ibm.replication.cdc.util.Command;

import java.util.ArrayList;

public class ActionDebugAccessConnections extends AbstractAccessAction {

	public ActionDebugAccessConnections(Parser parser, Command command) {
		super(parser, command, Messages.ACTION_DEBUG_ACCESS_CONNECTIONS_DESCRIPTION);

		/*
		 * This is an internal command that should NOT be shown
		 * to a normal user.
		 */
		this.internalCommand = true;
		
		this.successCode = 1614;
	}

	@Override
	protected int execute(final AccessServer as) {
		
		Command command = this.getCommand();
		
		try {
			
			DataSource ds = as.getDataSource();
			// Without an open data source nothing is queried and no result is set, yet the method
			// still falls through to the 1614 success return.
			if (ds != null && ds.isOpen()) {
				
				Result result = ds.debugServer("CHCCLP");
				
				// A report that did not succeed stops here with -2001 and the server's fail
				// reason, before any parsing.
				if (result.isSucceed() == false) {
					return command.returnFailure(
		    				-2001,
		    				result.getFailReason()
		    				);
				}
				
				/*
				 * Pick-out the results...
				 */
		        ArrayList<com.ibm.replication.cdc.scripting.Result> list = new ArrayList <com.ibm.replication.cdc.scripting.Result>();
				
				String description = result.getString("description", "");
				if ( description != null ){
					// CR and LF each act as a delimiter, so CRLF pairs and blank lines yield no
					// empty tokens.
					StringTokenizer st = new StringTokenizer(description,"\r\n");
					ArrayList<String> line = new ArrayList<String>();
				    String tok = null;
				    ResultStringKeyValues sessionResult = null;
				    while ( st.hasMoreTokens() ){
				        String lineStr = st.nextToken();
				        line.clear();
				        // Consecutive commas give no token, so an empty field does not keep its
				        // place: SESSION,101,4,CLP,32962,false,,UNKNOWN yields index 2 = 4, 3 =
				        // CLP, 4 = 32962 and 5 = false.
				        StringTokenizer stLine = new StringTokenizer(lineStr,",");
				        while ( stLine.hasMoreTokens() )
				            line.add(stLine.nextToken());
				        if ( line.size() > 0 ){
				            if ( line.get(0).equals("SESSION") ){
				                /*
				                 * message like
				                 * SESSION,101,4,CLP,32962,false,,UNKNOWN,FALSE,FALSE
				                 */
				                sessionResult = new ResultStringKeyValues();
				                // Field 1 is skipped and fields past 5 are ignored; fields 2 to 5
				                // become the session, user, login connection and unsolicited
				                // properties.
				                for ( int i = 1; i < line.size(); ++i ){
				                    switch ( i ){
				                    case 2:
				                        sessionResult.put(Messages.ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_SESSION,line.get(i)); break;
				                    case 3:
				                        sessionResult.put(Messages.ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_USER,line.get(i)); break;
				                    case 4:
				                        sessionResult.put(Messages.ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_LOGIN_CONNECTION,line.get(i)); break;
				                    case 5:
				                        sessionResult.put(Messages.ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_UNSOLICITED,line.get(i)); break;
				                    default:
				                        break;
				                    }
				                }
				                // The result is added before any DATASTORE lines are read, and
				                // later puts on the same object still show in the list.
				                list.add(sessionResult);
				            }else if ( line.get(0).equals("DATASTORE") ){
				                /*
				                 * message like
				                 *  DATASTORE,101,2,A1APTDB2LUW,host1.example,DBPARTN,DBCONN,1,true
				                 */
				                tok = Messages.ACTION_DEBUG_ACCESS_CONNECTIONS_DATASTORE
				                      + ( Integer.parseInt(line.get(2)) + 1);
				                // Properties are grouped under a key built from the message prefix
				                // plus field 2 plus one, so
				                // DATASTORE,101,2,A1APTDB2LUW,host1.example,DBPARTN,DBCONN,1,true
				                // goes under the prefix followed by 3, with A1APTDB2LUW as
				                // datastore, host1.example as host and true as connected.
				                for ( int i = 1; i < line.size(); ++i ){
				                    switch ( i ){
				                    case 3:
				                        sessionResult.put(tok,Messages.ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_DATASTORE,line.get(i)); break;
				                    case 4:
				                        sessionResult.put(tok,Messages.ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_HOST,line.get(i)); break;
				                    case 5:
				                        sessionResult.put(tok,Messages.ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_CLIENT_CONNECTION,line.get(i)); break;
				                    case 6:
				                        sessionResult.put(tok,Messages.ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_ID,line.get(i)); break;
				                    case 7:
				                        sessionResult.put(tok,Messages.ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_DATASTORE_CONNECTION,line.get(i)); break;
				                    case 8:
				                        sessionResult.put(tok,Messages.ACTION_DEBUG_ACCESS_CONNECTIONS_PROPERTY_CONNECTED,line.get(i)); break;
				                    default:
				                        break;
				                    }
				                }
				            }
				        }
				    }

				    // Lines starting with anything other than SESSION or DATASTORE are dropped, so
				    // the list holds one entry per SESSION line.
				    command.setResult( new ResultResultList( list ) );
				} else {
				    // Reached only when getString yields null; NONE is reported instead of a list.
				    command.setResult( Messages.NONE );
				}
				
			}
			
		}
		catch (ApiException ae) {
			
    		return command.returnFailure(
    				-2001,
    				ae.getMessage()
    				);
		}
		
		String successMessage = null;
		return command.returnSuccess(1614, successMessage);
	}

}
