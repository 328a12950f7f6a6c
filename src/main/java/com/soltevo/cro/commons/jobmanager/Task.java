/*
 * Holds one task record that Jackson reads and writes as JSON. Every field is mapped directly,
 * whatever its getters. Property names turn to snake case, so jobId becomes job_id and retryCount
 * becomes retry_count. Unknown JSON properties are skipped instead of failing the read. Only id,
 * taskSource and status have getters; the other fields are filled through setters or by Jackson.
 */
package com.soltevo.cro.commons.jobmanager;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.Date;
import java.util.UUID;

/**
 * Field visibility ANY is what lets the many getter-less fields, such as error and endTime, be
 * serialized at all.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class Task {
  private UUID id;
  private UUID jobId;
  private String taskSource;
  private String taskType;
  private String description;
  private Status status;
  private int retryCount;
  private String error;
  /**
   * Declared as Object, so whatever is set, such as a map, is written as nested JSON, and nested
   * JSON is read back as Jackson's generic maps and lists.
   */
  private Object metadata;
  private Date startTime;
  private Date modifiedTime;
  private Date endTime;

  public UUID getId() {
    return id;
  }

  public String getTaskSource() {
    return taskSource;
  }

  public Status getStatus() {
    return status;
  }

  public void setId(UUID id) {
    this.id = id;
  }

  public void setJobId(UUID jobId) {
    this.jobId = jobId;
  }

  public void setTaskSource(String taskSource) {
    this.taskSource = taskSource;
  }

  public void setTaskType(String taskType) {
    this.taskType = taskType;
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
