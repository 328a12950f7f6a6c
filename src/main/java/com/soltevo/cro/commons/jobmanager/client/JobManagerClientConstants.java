/*
 * Holds the message attribute key that marks a queued create or update operation.
 */
package com.soltevo.cro.commons.jobmanager.client;

public final class JobManagerClientConstants {
	
	public static final String CRUD_OPERATION_TYPE = "crud-operation-type";
	
	private JobManagerClientConstants() {}

}
