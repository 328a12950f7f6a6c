/*
 * Enumerates the two supported write operations, create and update.
 */
package com.soltevo.cro.commons.jobmanager;

public enum CrudOperationType {
  CREATE, UPDATE;
}
