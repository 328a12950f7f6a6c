/*
 * Mutable holder for one auto-support item's source, type and value. ASUPClient serializes the
 * whole object with Gson, so all three fields become the queued message body.
 */
package com.soltevo.cro.commons.autosupport.client;

public class AsupData {

	private ContentSource source;
	private ContentType contentType;
	private Object value;

	public ContentSource getSource() {
		return source;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public Object getValue() {
		return value;
	}

	public void setSource(ContentSource source) {
		this.source = source;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
