package com.soltevo.cro.commons.autosupport.client;

/**
 * The module that raised this ASUP content
 *
 */
public enum ContentSource {
	/**
	 * The constant name is sent with each message, so renaming a constant changes what is queued.
	 */
	JOB_SOURCE, LICENSE_ENTITLEMENT, OBJECT_STORE_TARGET
}
