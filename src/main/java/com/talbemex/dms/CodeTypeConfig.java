/*
 * Reads the codeType string from JSON; if the key is missing, the stack trace is printed and
 * codeType keeps its previous value.
 */
package com.talbemex.dms;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeTypeConfig {
	public String codeType;

	public void readJson(JSONObject json) {
		try {
			codeType = json.getString("codeType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
