/*
 * Generic envelope: a public status code plus a payload whose type callers choose.
 */
package net.drareren.pandago.network.response;

public class BaseResponse<T> {

	public int status;
	public T data;
}
