/*
 * A mutable data holder for a job, mapped to JSON with snake_case names, so parentJobId reads and
 * writes as parent_job_id. Unknown JSON properties are ignored, so payloads with extra fields
 * still deserialize. Accessors are plain and do no validation. Every reference field may be null,
 * while retryCount defaults to 0 when absent.
 */
package com.soltevo.cro.commons.jobmanager;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.Date;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class Job {
  private UUID id;
  /**
   * Refers to another job's id when this job was spawned from one; it is null otherwise.
   */
  private UUID parentJobId;
  private UUID correlationId;
  private String jobSource;
  private String jobType;
  private String description;
  /**
   * Jackson reads and writes this value by constant name, such as "IN_PROGRESS", so renaming a
   * Status constant changes the JSON.
   */
  private Status status;
  /**
   * Because this is a primitive, a missing or null JSON value leaves it at 0, not null.
   */
  private int retryCount;
  private String error;
  /**
   * Declared as Object, so Jackson fills it from untyped JSON, with objects becoming maps and
   * arrays becoming lists, and callers must cast it.
   */
  private Object metadata;
  private Date startTime;
  private Date modifiedTime;
  private Date endTime;

  public UUID getId() {
    return id;
  }

  public UUID getParentJobId() {
    return parentJobId;
  }

  public UUID getCorrelationId() {
    return correlationId;
  }

  public String getJobSource() {
    return jobSource;
  }

  public String getJobType() {
    return jobType;
  }

  public String getDescription() {
    return description;
  }

  public Status getStatus() {
    return status;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public String getError() {
    return error;
  }

  public Object getMetadata() {
    return metadata;
  }

  public Date getStartTime() {
    return startTime;
  }

  public Date getModifiedTime() {
    return modifiedTime;
  }

  public Date getEndTime() {
    return endTime;
  }

  public void setId(UUID id) {
    this.id = id;
  }

  public void setParentJobId(UUID parentJobId) {
    this.parentJobId = parentJobId;
  }

  public void setCorrelationId(UUID correlationId) {
    this.correlationId = correlationId;
  }

  public void setJobSource(String jobSource) {
    this.jobSource = jobSource;
  }

  public void setJobType(String jobType) {
    this.jobType = jobType;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public void setError(String error) {
    this.error = error;
  }

  public void setMetadata(Object metadata) {
    this.metadata = metadata;
  }

  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  public void setModifiedTime(Date modifiedTime) {
    this.modifiedTime = modifiedTime;
  }

  public void setEndTime(Date endTime) {
    this.endTime = endTime;
  }

}
