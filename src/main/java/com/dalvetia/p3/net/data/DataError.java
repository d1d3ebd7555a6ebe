/*
 * Wraps a Volley error; the setter returns this so calls can be chained.
 */
package com.dalvetia.p3.net.data;

import com.android.volley.VolleyError;

public class DataError {
	
	private VolleyError error;

	public VolleyError getError() {
		return error;
	}

	public DataError setError(VolleyError error) {
		this.error = error;
		return this;
	}
	
	
}
