/*
 * Runs the whole library against a local ElasticMQ server, start to finish. It first creates the
 * three queues the clients send to, since a send needs its queue to exist. It then queues one
 * auto-support content and a create and an update for both a job and a task. Last, it reads each
 * queue once, printing and deleting what it gets. The order matters: queues are created before any
 * client call, and they are read only after all sends.
 */
package com.soltevo.cro.commons;

import com.soltevo.cro.commons.autosupport.client.ASUPClient;
import com.soltevo.cro.commons.autosupport.client.ASUPContentMapper;
import com.soltevo.cro.commons.autosupport.client.AsupData;
import com.soltevo.cro.commons.autosupport.client.ContentSource;
import com.soltevo.cro.commons.autosupport.client.MessageQueueConfiguration;
import com.soltevo.cro.commons.jobmanager.JobManagerMessageQueueConfiguration;
import com.soltevo.cro.commons.jobmanager.Status;
import com.soltevo.cro.commons.jobmanager.client.JobsClient;
import com.soltevo.cro.commons.jobmanager.client.TasksClient;
import com.soltevo.cro.commons.messagequeue.QueueProvider;

import java.util.List;
import java.util.Map;

/**
 * The README example, on ElasticMQ in place of Amazon SQS: creates the auto-support, jobs and tasks
 * queues, sends an auto-support content, creates and updates a job and a task, then prints and
 * deletes what each queue holds.
 */
public final class Example {

	private Example() {}

	public static void main(String[] args) throws Exception {
		// The context is closed by try-with-resources, but the ElasticMQ server it started is
		// static and outlives it, so the finally block stops the server separately.
		try (var context = TestContext.start()) {
			var queues = context.getBean(QueueProvider.class);
			var jobManagerQueues = context.getBean(JobManagerMessageQueueConfiguration.class);
			var names = List.of(context.getBean(MessageQueueConfiguration.class).getAsupQueueName(),
					jobManagerQueues.getJobsQueueName(), jobManagerQueues.getTasksQueueName());
			for (var name : names) {
				// A null tag map creates the queue untagged; names come from configuration so they
				// match what the clients send to.
				queues.createQueue(name, null);
			}

			var content = new AsupData();
			content.setSource(ContentSource.OBJECT_STORE_TARGET);
			// The type is looked up from the source so the two agree; per SmallHelpersTest this
			// gives CONFIGURATION.
			content.setContentType(ASUPContentMapper.SOURCE_TYPE_MAP.get(ContentSource.OBJECT_STORE_TARGET));
			content.setValue(Map.of("bucket", "backups"));
			context.getBean(ASUPClient.class).addContent(content);

			var jobs = context.getBean(JobsClient.class);
			var tasks = context.getBean(TasksClient.class);
			// As in JobManagerClientsTest, the first argument is the parent job id, then the job
			// source, job type, description and metadata; the returned id ties the later update to
			// this job.
			var jobId = jobs.createJob(null, null, "example", "copy", "an example job", null);
			var taskId = tasks.createTask(jobId, "example", "copy-volume", "an example task", null);
			// The third and fourth arguments are the retry count and error, left null here; the
			// job is updated after its task, matching the order the messages are read.
			tasks.updateTask(taskId, Status.SUCCEEDED, null, null, null);
			jobs.updateJob(jobId, Status.SUCCEEDED, null, null, null);

			for (var name : names) {
				// A single dequeue per queue returns what that receive delivers; each message is
				// deleted by its handle so it does not stay on the shared server.
				for (var message : queues.dequeue(name)) {
					System.out.printf("%s %s %s%n", name, message.getAttributes(), message.getMessageBody());
					queues.deleteMessage(name, message.getMessageHandle());
				}
			}
		} finally {
			// Runs even when a step throws, so a failed run does not leave the server holding its
			// port.
			TestContext.stopSqs();
		}
	}
}
