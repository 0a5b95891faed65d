/*
 * Response handler whose setContent discards every field it receives.
 */
package com.velrotro.frame.rsponse;

import com.velrotro.frame.http.NetResponse;

public class SimpleNetResponse extends NetResponse {

	@Override
	public void setContent(String name, StringBuffer value) {

	}

}
