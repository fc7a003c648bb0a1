/*
 * Shares one static string map process-wide; instances hold no state.
 */
package com.velnorix.hotdienthoai.one;

import java.util.HashMap;

public class InfoCache {

	public static HashMap<String, String> cache = new HashMap<String, String>();
	public InfoCache(){
		
	}

}
