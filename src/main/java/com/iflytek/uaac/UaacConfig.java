/*
 * Shared holder for the base URLs the web activities load; both start null until set.
 */
package com.iflytek.uaac;

public class UaacConfig {
	public String uccpUrl = null;
	public String serverUrl = null;
	public static UaacConfig instance;

	private UaacConfig(){
		
	}
	
	public static UaacConfig getInstance(){
		if(instance==null){
			instance = new UaacConfig();
		}
		return instance;
	}
	
}
