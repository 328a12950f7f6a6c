/*
 * Builds Task records under a parent job id and sends them as JSON messages to the configured
 * tasks queue, one message per create or update call. createTask and updateTask validate their
 * input, fill in the Task and its timestamps, then pass it to a private enqueue method. That
 * method serializes the Task and adds the CRUD operation attribute. The injected FIFO queue
 * provider and queue configuration are the only state the calls share.
 */
package com.soltevo.cro.commons.jobmanager.client;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.soltevo.cro.commons.jobmanager.CrudOperationType;
import com.soltevo.cro.commons.jobmanager.JobManagerMessageQueueConfiguration;
import com.soltevo.cro.commons.jobmanager.Status;
import com.soltevo.cro.commons.jobmanager.Task;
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
public class TasksClient {

  private static final Logger logger = LoggerFactory.getLogger(TasksClient.class);
  // Writes the snake-case names the record declares; null fields are left out.
  private static final ObjectMapper MAPPER =
      new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);

  private final QueueProvider queueProvider;
  private final JobManagerMessageQueueConfiguration messageQueueConfiguration;

  public TasksClient(@Qualifier("aws-sqs-fifo") QueueProvider queueProvider,
      JobManagerMessageQueueConfiguration messageQueueConfiguration) {
    this.queueProvider = queueProvider;
    this.messageQueueConfiguration = messageQueueConfiguration;
  }

  /**
   * jobId must be non-null, and taskSource and taskType must be non-blank; otherwise
   * IllegalArgumentException is thrown and nothing is queued. The new random id is returned even
   * if the enqueue fails, since that error is only logged.
   */
  public UUID createTask(UUID jobId, String taskSource, String taskType, String description, Object metadata) {

    if (jobId == null) {
      throw new IllegalArgumentException("jobId required");
    }

    if (StringUtils.isBlank(taskSource)) {
      throw new IllegalArgumentException("taskSource required");
    }

    if (StringUtils.isBlank(taskType)) {
      throw new IllegalArgumentException("taskType required");
    }

    // A single timestamp fills both start and modified time, so the two are equal on a new task.
    final Date currentTime = new Date();
    var task = new Task();

    task.setId(UUID.randomUUID());
    task.setJobId(jobId);
    task.setTaskSource(taskSource);
    task.setTaskType(taskType);
    task.setDescription(description);
    task.setMetadata(metadata);

    task.setStatus(Status.NEW);
    task.setRetryCount(1);
    task.setStartTime(currentTime);
    task.setModifiedTime(currentTime);

    enqueueCreateTaskRequest(task);

    return task.getId();
  }

  private void enqueueCreateTaskRequest(Task task) {
    logger.debug("Sending create task message to queue");

    var attributes = new HashMap<String, String>();
    attributes.put(JobManagerClientConstants.CRUD_OPERATION_TYPE, CrudOperationType.CREATE.toString());

    var content = MAPPER.valueToTree(task).toString();

    logger.debug(String.format("Task Data to enqueue: %s", content));
    try {
      // The task source is used as the message group id. Provider exceptions are logged and not
      // rethrown.
      queueProvider.enqueue(messageQueueConfiguration.getTasksQueueName(), task.getTaskSource(), attributes, content);
    } catch (Exception e) {
      logger.error("Error adding Task content. ", e);
    }
    logger.debug("Create task message sent to queue");
  }

  /**
   * Sends a partial Task with the id, status and modified time, plus the optional fields that pass
   * their checks. taskId must be non-null, while a null status is allowed and sets no end time.
   */
  public void updateTask(UUID taskId, Status taskStatus, Integer retryCount, String error, Object metadata) {
    if (taskId == null) {
      throw new IllegalArgumentException("taskId required");
    }

    final Date currentTime = new Date();
    var task = new Task();
    task.setId(taskId);
    task.setStatus(taskStatus);

    // A retry count is set only when it is positive: 2 is set, while null, 0 and -1 are not.
    if (retryCount != null && retryCount > 0) {
      task.setRetryCount(retryCount);
    }

    // Null, empty or whitespace-only error text is not set.
    if (StringUtils.isNotBlank(error)) {
      task.setError(error);
    }

    if (metadata != null) {
      task.setMetadata(metadata);
    }

    task.setModifiedTime(currentTime);

    // The three terminal statuses set the end time to the same instant as the modified time; any
    // other status, such as NEW, leaves the end time unset.
    if (task.getStatus() == Status.SUCCEEDED || task.getStatus() == Status.FAILED
        || task.getStatus() == Status.CANCELLED) {
      task.setEndTime(currentTime);
    }

    enqueueUpdateTaskRequest(task);
  }

  /**
   * Matches the create path except that the operation attribute reads UPDATE.
   */
  private void enqueueUpdateTaskRequest(Task task) {
    logger.debug("Sending update task message to queue");

    var attributes = new HashMap<String, String>();
    attributes.put(JobManagerClientConstants.CRUD_OPERATION_TYPE, CrudOperationType.UPDATE.toString());

    var content = MAPPER.valueToTree(task).toString();

    logger.debug(String.format("Task Data to enqueue: %s", content));
    try {
      queueProvider.enqueue(messageQueueConfiguration.getTasksQueueName(), task.getTaskSource(), attributes, content);
    } catch (Exception e) {
      logger.error("Error adding Task content. ", e);
    }
    logger.debug("Update task message sent to queue");
  }

}
