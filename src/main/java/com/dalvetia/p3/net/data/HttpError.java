/*
 * Wraps the Volley error passed to ICallBack.onNetErr; the setter returns this for chaining.
 */
package com.dalvetia.p3.net.data;

import com.android.volley.VolleyError;

public class HttpError {
	
	private VolleyError error;

	public VolleyError getError() {
		return error;
	}

	public HttpError setError(VolleyError error) {
		this.error = error;
		return this;
	}
	
	
}
