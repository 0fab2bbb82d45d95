/*
 * Holds server configuration values: a generic config value, the invite menu text and the current
 * version, which is read from the JSON key "current_version_and".
 */
package mobi.jallenix.manzaning.api.model;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse extends BasicResponse {
	
	String config_value;
	String invite_menu_text;
	@SerializedName("current_version_and")
	String  current_version;
	
	public ConfigResponse() {
	}
	
	public String getConfigValue(){
		return this.config_value;
	}

	public String getInvite_menu_text() {
		return invite_menu_text;
	}

	public String getCurrentVersion() {
		return current_version;
	}
}
