/*
 * Builds Job records and sends them as JSON messages to the configured jobs queue, one message per
 * create or update call. createJob and updateJob check their input, fill in the Job and its
 * timestamps, then pass it to a private enqueue method. That method serializes the Job and tags it
 * with the CRUD operation attribute. Both paths share the injected FIFO queue provider and the
 * queue configuration, and no other state is kept between calls.
 */
package com.soltevo.cro.commons.jobmanager.client;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.soltevo.cro.commons.jobmanager.CrudOperationType;
import com.soltevo.cro.commons.jobmanager.Job;
import com.soltevo.cro.commons.jobmanager.JobManagerMessageQueueConfiguration;
import com.soltevo.cro.commons.jobmanager.Status;
import com.soltevo.cro.commons.messagequeue.QueueProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class JobsClient {

  private static final Logger logger = LoggerFactory.getLogger(JobsClient.class);
  // Writes the snake-case names the record declares; null fields are left out.
  private static final ObjectMapper MAPPER =
      new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

  private final QueueProvider queueProvider;
  private final JobManagerMessageQueueConfiguration messageQueueConfiguration;

  public JobsClient(@Qualifier("aws-sqs-fifo") QueueProvider queueProvider,
      JobManagerMessageQueueConfiguration messageQueueConfiguration) {
    this.queueProvider = queueProvider;
    this.messageQueueConfiguration = messageQueueConfiguration;
  }

  /**
   * jobSource and jobType must be non-blank, or IllegalArgumentException is thrown before anything
   * is queued; the other arguments may be null. The generated id is returned even when the enqueue
   * fails, because that failure is only logged.
   */
  public UUID createJob(UUID parentJobId, UUID correlationId, String jobSource, String jobType, String description,
      Object metadata) {

    if (StringUtils.isBlank(jobSource)) {
      throw new IllegalArgumentException("Required value for jobSource");
    }

    if (StringUtils.isBlank(jobType)) {
      throw new IllegalArgumentException("Required value for jobType");
    }

    // One timestamp serves as both start and modified time, so a new job has them equal.
    final Date currentTime = new Date();
    var job = new Job();

    job.setId(UUID.randomUUID());
    job.setParentJobId(parentJobId);
    job.setCorrelationId(correlationId);
    job.setJobSource(jobSource);
    job.setJobType(jobType);
    job.setDescription(description);
    job.setMetadata(metadata);

    job.setStatus(Status.NEW);
    job.setRetryCount(1);
    job.setStartTime(currentTime);
    job.setModifiedTime(currentTime);

    enqueueCreateJobRequest(job);

    return job.getId();
  }

  private void enqueueCreateJobRequest(Job job) {
    logger.debug("Sending create job message to queue");

    var attributes = new HashMap<String, String>();
    attributes.put(JobManagerClientConstants.CRUD_OPERATION_TYPE, CrudOperationType.CREATE.toString());

    var content = MAPPER.valueToTree(job).toString();

    logger.debug(String.format("Job Data to enqueue: %s", content));
    try {
      // The job source is passed as the message group id. Any exception from the provider is
      // logged and not rethrown, so the caller sees no failure.
      queueProvider.enqueue(messageQueueConfiguration.getJobsQueueName(), job.getJobSource(), attributes, content);
    } catch (Exception e) {
      logger.error("Error adding Job content. ", e);
    }
    logger.debug("Create job message sent to queue");
  }

  /**
   * Sends a partial Job carrying the id, status and modified time, plus whichever optional fields
   * pass their checks. jobId must be non-null; a null status is accepted and matches none of the
   * terminal checks.
   */
  public void updateJob(UUID jobId, Status jobStatus, Integer retryCount, String error, Object metadata) {
    if (jobId == null) {
      throw new IllegalArgumentException("jobId required");
    }

    final Date currentTime = new Date();
    var job = new Job();
    job.setId(jobId);
    job.setStatus(jobStatus);

    // Null, zero or negative retry counts are not set: for example 3 is set and 0 is not.
    if (retryCount != null && retryCount > 0) {
      job.setRetryCount(retryCount);
    }

    // Null, empty or whitespace-only error text is not set.
    if (StringUtils.isNotBlank(error)) {
      job.setError(error);
    }

    if (metadata != null) {
      job.setMetadata(metadata);
    }

    job.setModifiedTime(currentTime);

    // Only SUCCEEDED, FAILED and CANCELLED get an end time, and it equals the modified time. For
    // example, FAILED stamps both with the same instant, while NEW sets no end time.
    if (job.getStatus() == Status.SUCCEEDED || job.getStatus() == Status.FAILED
        || job.getStatus() == Status.CANCELLED) {
      job.setEndTime(currentTime);
    }

    enqueueUpdateJobRequest(job);
  }

  /**
   * Matches the create path except that the operation attribute reads UPDATE.
   */
  private void enqueueUpdateJobRequest(Job job) {
    logger.debug("Sending update job message to queue");

    var attributes = new HashMap<String, String>();
    attributes.put(JobManagerClientConstants.CRUD_OPERATION_TYPE, CrudOperationType.UPDATE.toString());

    var content = MAPPER.valueToTree(job).toString();

    logger.debug(String.format("Job Data to enqueue: %s", content));
    try {
      queueProvider.enqueue(messageQueueConfiguration.getJobsQueueName(), job.getJobSource(), attributes, content);
    } catch (Exception e) {
      logger.error("Error adding Job content. ", e);
    }
    logger.debug("Update job message sent to queue");
  }

}
