/*
 * Wraps a single result value of any type in a public field.
 */
package com.quadefen.entity;

public class ResponseInfo<T> {
	
	public T  result;
	
	public ResponseInfo(T result) {
		this.result = result;
	}
	
}
