/*
 * Checks that the jobs and tasks clients send one message per create or update. Each message is
 * tagged with a crud-operation-type attribute and carries a snake-case JSON body. A create fills
 * in NEW status, retry count 1 and equal start and modified times. An update carries only the id,
 * the new values and times, and adds an end time for FAILED and SUCCEEDED. Messages are drained
 * from the queue in sending order. Queues jobs-42 and tasks-42 are the ones the clients send to
 * under the test properties. Missing or blank required fields must be rejected with
 * IllegalArgumentException.
 */
package com.soltevo.cro.commons.jobmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltevo.cro.commons.TestContext;
import com.soltevo.cro.commons.jobmanager.client.JobsClient;
import com.soltevo.cro.commons.jobmanager.client.TasksClient;
import com.soltevo.cro.commons.messagequeue.QueueMessage;
import com.soltevo.cro.commons.messagequeue.QueueProvider;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

class JobManagerClientsTest {

  /**
   * One dequeue, then deletes each message by its handle so the shared server's queue is empty for
   * later tests; returns the messages as received.
   */
  private static List<QueueMessage> drain(ApplicationContext context, String queueName) throws Exception {
    var queues = context.getBean(QueueProvider.class);
    var messages = queues.dequeue(queueName);
    for (var message : messages) {
      queues.deleteMessage(queueName, message.getMessageHandle());
    }
    return messages;
  }

  /**
   * Asserts that the operation attribute is the only attribute, then parses the body, as text,
   * with Gson.
   */
  private static JsonObject body(QueueMessage message, String operation) {
    assertEquals(Map.of("crud-operation-type", operation), message.getAttributes());
    return JsonParser.parseString(message.getMessageBody().toString()).getAsJsonObject();
  }

  @Test
  void createAndUpdateJobQueueTheirMessages() throws Exception {
    try (var context = TestContext.start()) {
      context.getBean(QueueProvider.class).createQueue("jobs-42", null);
      var jobs = context.getBean(JobsClient.class);
      var parentId = UUID.randomUUID();

      // Arguments are parent job id, an unused null, source, type, description and metadata; the
      // returned id is what later updates refer to.
      var id = jobs.createJob(parentId, null, "backup", "copy", "nightly", Map.of("size", 1));
      jobs.updateJob(id, Status.IN_PROGRESS, null, null, null);
      jobs.updateJob(id, Status.FAILED, 2, "disk full", null);

      var messages = drain(context, "jobs-42");
      // The index checks below rely on the three messages arriving in sending order.
      assertEquals(3, messages.size());
      var created = body(messages.get(0), "CREATE");
      assertEquals(id.toString(), created.get("id").getAsString());
      assertEquals(parentId.toString(), created.get("parent_job_id").getAsString());
      assertEquals("backup", created.get("job_source").getAsString());
      assertEquals("copy", created.get("job_type").getAsString());
      assertEquals("NEW", created.get("status").getAsString());
      // A create sets retry_count to 1 even though no count was passed.
      assertEquals(1, created.get("retry_count").getAsInt());
      assertEquals(created.get("start_time"), created.get("modified_time"));
      // A null end time is left out of the JSON rather than written as null.
      assertFalse(created.has("end_time"));
      // A consumer reads the snake-case contract that Job declares
      var read = new ObjectMapper().readValue(messages.get(0).getMessageBody().toString(), Job.class);
      assertEquals(parentId, read.getParentJobId());
      // start_time is written as epoch milliseconds, which Jackson reads back into the same Date.
      assertEquals(created.get("start_time").getAsLong(), read.getStartTime().getTime());

      var running = body(messages.get(1), "UPDATE");
      assertEquals("IN_PROGRESS", running.get("status").getAsString());
      // An IN_PROGRESS update adds no end time and repeats none of the create-only fields such as
      // job_source.
      assertFalse(running.has("end_time") || running.has("job_source") || running.has("error"));

      var failed = body(messages.get(2), "UPDATE");
      // The count and error passed to updateJob, here 2 and "disk full", appear as given.
      assertEquals(2, failed.get("retry_count").getAsInt());
      assertEquals("disk full", failed.get("error").getAsString());
      // A FAILED update stamps end_time with the same instant as modified_time.
      assertEquals(failed.get("modified_time"), failed.get("end_time"));
    }
  }

  @Test
  void createAndUpdateTaskQueueTheirMessages() throws Exception {
    try (var context = TestContext.start()) {
      context.getBean(QueueProvider.class).createQueue("tasks-42", null);
      var tasks = context.getBean(TasksClient.class);
      var jobId = UUID.randomUUID();

      // Arguments are job id, source, type, description and metadata.
      var id = tasks.createTask(jobId, "backup", "copy-volume", "vol1", null);
      tasks.updateTask(id, Status.SUCCEEDED, null, null, Map.of("copied", 3));

      var messages = drain(context, "tasks-42");
      assertEquals(2, messages.size());
      var created = body(messages.get(0), "CREATE");
      assertEquals(id.toString(), created.get("id").getAsString());
      assertEquals(jobId.toString(), created.get("job_id").getAsString());
      assertEquals("copy-volume", created.get("task_type").getAsString());
      assertEquals("NEW", created.get("status").getAsString());
      assertEquals(1, created.get("retry_count").getAsInt());
      assertEquals(created.get("start_time"), created.get("modified_time"));

      var succeeded = body(messages.get(1), "UPDATE");
      // Metadata arrives as a nested object, so its fields read back by name.
      assertEquals(3, succeeded.getAsJsonObject("metadata").get("copied").getAsInt());
      assertEquals(succeeded.get("modified_time"), succeeded.get("end_time"));
      // Like job updates, task updates leave out the fields fixed at creation.
      assertFalse(succeeded.has("job_id"));
    }
  }

  @Test
  void missingFieldsAreRejected() throws Exception {
    // No queue is created here, so each call is expected to fail on its arguments.
    try (var context = TestContext.start()) {
      var jobs = context.getBean(JobsClient.class);
      var tasks = context.getBean(TasksClient.class);
      var id = UUID.randomUUID();
      // A blank source such as " " is rejected like an empty type.
      assertThrows(IllegalArgumentException.class, () -> jobs.createJob(null, null, " ", "copy", null, null));
      assertThrows(IllegalArgumentException.class, () -> jobs.createJob(null, null, "backup", "", null, null));
      // An update needs an id even when the status is given.
      assertThrows(IllegalArgumentException.class, () -> jobs.updateJob(null, Status.FAILED, null, null, null));
      assertThrows(IllegalArgumentException.class, () -> tasks.createTask(null, "backup", "copy", null, null));
      assertThrows(IllegalArgumentException.class, () -> tasks.createTask(id, " ", "copy", null, null));
      assertThrows(IllegalArgumentException.class, () -> tasks.createTask(id, "backup", null, null, null));
      assertThrows(IllegalArgumentException.class, () -> tasks.updateTask(null, Status.FAILED, null, null, null));
    }
  }
}
