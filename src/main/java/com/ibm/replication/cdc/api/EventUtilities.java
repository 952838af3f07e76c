/*
 * Static helpers that turn event data into display text: a label padded to a fixed column, a
 * localized name for an event type code, a localized date and time built from separate date and
 * time strings, and a description wrapped at spaces. The methods share no state and can be called
 * in any order.
 */
package com.ibm.replication.cdc.api;

import com.ibm.icu.text.DateFormat;
import com.ibm.replication.cdc.resources.Messages;
import com.ibm.replication.cdc.util.Utilities;

import java.util.Date;

public class EventUtilities {

	
	public static String getRowHeader(String name) {
		
		StringBuffer sb = new StringBuffer() ;
		sb.append(name) ;
		
		// Padding starts from the length Utilities.stringLength reports, plus one for the colon,
		// and runs up to 20. If it reports 6, the name gets 13 spaces, making 20 characters in
		// all. A name of 19 or more gets no padding.
		int strLen = Utilities.stringLength(name) ;
		
		sb.append(":") ;
		strLen++ ;
		for (int i=strLen; i < 20; i++)
			sb.append(" ") ;
		
		return sb.toString() ;
	}
	
	public static String getTypeToDisplay(byte type){
		
		String result = null ;
		
		// Each known code is a single bit value, so any other value, including a mix of bits,
		// falls to the unknown message.
		switch (type){
			case 1:		result = Messages.EVENT_DIAGNOSTIC ;
									break ;
			case 2:		result = Messages.EVENT_ERROR ;
									break ;
			case 4:		result = Messages.EVENT_INFORMATION ;
									break ;
			case 8:		result = Messages.EVENT_ESCAPE ;
									break ;
			case 16:	result = Messages.EVENT_WARNING ;
									break ;
			case 32:	result = Messages.EVENT_NOTICE ;
									break ;
			default:				result = Messages.EVENT_UNKNOWN ;
									 
		}
		
		return result ;
		
	}
	
	public static String getDateTimeToDisplay(String dateText, String timeText){
		
		DateFormat dateFormat = DateFormat.getDateTimeInstance() ;
		
		// Date reads the returned long as milliseconds since the epoch, and the ICU formatter
		// renders it in the default locale's date-time style.
		long time = com.datamirror.ea.api.utilities.Utilities.getLongTime(dateText, timeText) ;
	
		return dateFormat.format(new Date(time)) ;
	}
	
	public static String getWrappedText(String description){
		StringBuffer sb = new StringBuffer() ;
		int parameterWidth = 80 ;
		int width = parameterWidth ;
		
		// Text shorter than 80 characters is returned unchanged. A null description throws here.
		if (description.length() < width)
			return description ;
		
		StringBuffer line = new StringBuffer() ;
		int cnt = description.length() ;
		char ch ;
		
		for (int i=0; i < cnt; i++){
			ch = description.charAt(i) ;
			
			if (ch == '\n'){
				sb.append(line) ;
				line = new StringBuffer() ;
				sb.append("\n") ;
				
			} else 	if (ch == ' ') {
				// A line breaks only at a space, and only once it already holds more than 80
				// characters, so output lines can run past 80. The space at a break is dropped,
				// and a word with no spaces is never split.
				if (line.length() > parameterWidth){
					sb.append(line) ;
					line = new StringBuffer() ;
					sb.append("\n") ;
				}
				else
					line.append(ch) ;
				
			}else {
				line.append(ch) ;
			}
		}
		
		if (line.length() > 0)
			sb.append(line) ;
	
		return sb.toString() ;
	}
	
}
