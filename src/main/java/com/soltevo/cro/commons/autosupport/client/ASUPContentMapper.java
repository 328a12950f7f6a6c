/*
 * Static lookup from a content source to its content type. JOB_SOURCE has no entry, so looking it
 * up returns null.
 */
package com.soltevo.cro.commons.autosupport.client;

import java.util.HashMap;
import java.util.Map;

public class ASUPContentMapper {

	private ASUPContentMapper() {}

	public static final Map<ContentSource, ContentType> SOURCE_TYPE_MAP;

	static {
		SOURCE_TYPE_MAP = new HashMap<ContentSource, ContentType>();
		SOURCE_TYPE_MAP.put(ContentSource.LICENSE_ENTITLEMENT, ContentType.LICENSE);
		SOURCE_TYPE_MAP.put(ContentSource.OBJECT_STORE_TARGET, ContentType.CONFIGURATION);
	}
}
