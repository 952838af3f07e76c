package com.ibm.replication.cdc.api;

import com.datamirror.ea.api.publisher.DefaultRule;
import com.datamirror.ea.api.publisher.DefaultRulePattern;
import com.ibm.replication.cdc.resources.Messages;

import java.util.ArrayList;

/**
 * Wraps a DefaultRule together with its subscription. toString returns the rule name for display.
 */
public class RuleSet {

	private DefaultRule ruleSet ;
	private CDCSubscription subscription ;
	
	public RuleSet(CDCSubscription subscription, DefaultRule ruleSet){
		this.subscription = subscription ;
		this.ruleSet = ruleSet ;
	}
	
	
	/**
	 * @return the CDCSubscription
	 */
	public CDCSubscription getSubscription(){
		return subscription ;
	}
	
	
	/** 
	 * @return Returns the ruleSet.
	 */
	public DefaultRule getRuleSet(){
		return ruleSet ;
	}
	
	public String toString(){
		return ruleSet.getRuleName() ;
	}
	
	/**
	 * Convert a String to the Pattern Match Type (Number).
	 * @param matchString
	 * @return the match type, or -1 if unknown
	 */
	public static int convertPatterMatchType(String matchString){
		
		// Case-insensitive. Gives 0 exact, 1 startsWith, 2 contains, 3 endsWith, and -1 for null
		// or unknown input.
		int matchType = -1 ; 
		
		if (matchString != null){
			if (matchString.equalsIgnoreCase("contains"))
				matchType = 2 ; // contains
			else if (matchString.equalsIgnoreCase("endsWith"))
				matchType = 3 ; // ends with
			else if (matchString.equalsIgnoreCase("startsWith"))
				matchType = 1 ; // starts with
			else if (matchString.equalsIgnoreCase("exact"))
				matchType = 0 ; // exact match
		}
		
		return matchType ;		
	} 
	
	/**
	 * Convert the Pattern Match Type (Number) to a String.
	 * @param matchType
	 */
	public static String getPatterMatchTypeDisplay(int matchType){
		
		// An unknown match type gives "".
		String matchString = "" ;
		
		switch (matchType){
			case 0:		matchString = Messages.RULE_SET_PATTERN_MATCH_EXACT_MATCH ;
						break ;
			case 2:		matchString = Messages.RULE_SET_PATTERN_MATCH_CONTAINS ;
						break ;
			case 3:		matchString = Messages.RULE_SET_PATTERN_MATCH_ENDS_WITH ;
						break ;
			case 1:		matchString = Messages.RULE_SET_PATTERN_MATCH_STARTS_WITH ;
						break ;
			default:
				// unknown ...	   
		}
		
		return matchString ;
	}
	
	/**
	 * Return a normalized display string for the pattern list with sign markers.
	 * @param list
	 * @return the patterns separated by ';'
	 */
	public static String getPatternsToString(ArrayList<DefaultRulePattern> list, boolean handleMatchAll){
		// Contains "ABC" followed by startsWith "X" gives "*ABC*;X*". Separators go only between
		// entries. Unknown match types are shown like exact matches.
		StringBuffer buffer = new StringBuffer();
		String patternDisplay = null ;
		String prefix = null ;
		String suffix = null ;

		if (list != null){
			for (int i=0; i < list.size(); i++) {
				DefaultRulePattern pattern = (DefaultRulePattern) list.get(i);

				// an empty starts-with pattern matches all tables
				String patternString = pattern.getRulePattern() ;
				int matchType = pattern.getRulePatternMatch() ;

				// getRulePattern must be non-null here. An empty startsWith pattern shows as all
				// tables only when handleMatchAll is set.
				if ((handleMatchAll) && (patternString.equals("")) && (matchType == 1)){ 
					patternDisplay = Messages.RULE_SET_PATTERN_MATCH_ALL_TABLES ;

				}	else {
					switch(pattern.getRulePatternMatch()){
					case 2 : prefix = "*"; suffix = "*"; break;  // contains
					case 1 : prefix = "";  suffix = "*"; break;  // start with
					case 3 : prefix = "*"; suffix = ""; break;   // end with
					default :
						prefix = "";  		   // exact 
						suffix = "";  
					}

					patternDisplay = prefix + pattern.getRulePattern() + suffix;

				}
				 
				if (patternDisplay != null) {
					buffer.append( patternDisplay ) ;

					if(i<list.size()-1) {
						buffer.append(";");
					}
				}
			}
		}
		return buffer.toString();
	}
	
}
