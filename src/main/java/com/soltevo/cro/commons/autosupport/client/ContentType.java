/*
 * Kinds of auto-support content; only LICENSE and CONFIGURATION appear in ASUPContentMapper.
 */
package com.soltevo.cro.commons.autosupport.client;

public enum ContentType {
	ERROR_LOGS, LICENSE, COUNTERS, CONFIGURATION
}
