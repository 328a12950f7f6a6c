/*
 * Lists the lifecycle states a Job's status field can hold, serialized by name.
 */
package com.soltevo.cro.commons.jobmanager;

public enum Status {
  NEW,
  IN_PROGRESS,
  SUSPENDED,
  CANCELLING,
  CANCELLED,
  FAILED,
  SUCCEEDED;
}
