/*
 * Holds job-manager queue settings injected from properties. The queue-name getters append the
 * aws.cro.id value with a hyphen, so each deployment id gets its own queues, while getAwsCroId and
 * the cron getter return raw values. The setters overwrite the injected fields and change the
 * names built afterwards.
 */
package com.soltevo.cro.commons.jobmanager;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class JobManagerMessageQueueConfiguration {
  @Value("${aws.cro.id}")
  private String awsCroId;

  @Value("${jobmanager.jobs.queue.name}")
  private String jobsQueueName;

  @Value("${jobmanager.tasks.queue.name}")
  private String tasksQueueName;

  @Value("${jobmanager.queue.receive.interval.cron}")
  private String jobManagerQueueReceiveInterval;

  public String getJobsQueueName() {
    // For example, a jobs queue name of "jobs" and an id of "abc" give "jobs-abc"; the tasks queue
    // is built the same way.
    return String.format("%s-%s", jobsQueueName, awsCroId);
  }

  public String getTasksQueueName() {
    return String.format("%s-%s", tasksQueueName, awsCroId);
  }

  public String getAwsCroId() {
    return awsCroId;
  }

  public String getJobManagerQueueReceiveInterval() {
    return jobManagerQueueReceiveInterval;
  }

  public void setAwsCroId(String awsCroId) {
    this.awsCroId = awsCroId;
  }

  public void setJobsQueueName(String jobsQueueName) {
    this.jobsQueueName = jobsQueueName;
  }

  public void setTasksQueueName(String tasksQueueName) {
    this.tasksQueueName = tasksQueueName;
  }

  public void setJobManagerQueueReceiveInterval(String jobManagerQueueReceiveInterval) {
    this.jobManagerQueueReceiveInterval = jobManagerQueueReceiveInterval;
  }

}
