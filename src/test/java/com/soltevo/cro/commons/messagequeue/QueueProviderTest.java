/*
 * Checks the queue provider against ElasticMQ, using the raw SQS client to confirm what the
 * provider set up. One test covers the queue lifecycle: a create adds a .fifo suffix and tags, a
 * repeat create returns the same queue, then info, list and delete are checked. The other sends,
 * receives and deletes a message, with mockSQS both false and true.
 */
package com.soltevo.cro.commons.messagequeue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.cro.commons.TestContext;
import com.soltevo.cro.commons.messagequeue.sqs.AmazonSqsClient;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class QueueProviderTest {

  @Test
  void createsInspectsListsAndDeletesFifoQueues() throws Exception {
    try (var context = TestContext.start()) {
      var queues = context.getBean(QueueProvider.class);
      // The raw client shows attributes and tags that QueueProvider does not expose.
      var sqs = context.getBean(AmazonSqsClient.class).getSqsClient();

      // The given name gains a .fifo suffix.
      var url = queues.createQueue("lifecycle", Map.of("team", "cro"));
      assertTrue(url.endsWith("/lifecycle.fifo"), url);
      assertEquals(url, queues.createQueue("lifecycle", Map.of("team", "other")));
      assertEquals("true", sqs.getQueueAttributes(url, List.of("All")).getAttributes().get("FifoQueue"));
      assertEquals(Map.of("team", "cro"), sqs.listQueueTags(url).getTags());

      // Queue details hold exactly two entries: the FIFO flag and the URL.
      assertEquals(Map.of("FifoSupported", true, "url", url), queues.getQueueInfo("lifecycle").getQueueDetails());
      assertTrue(queues.listQueues().contains(url));

      queues.deleteQueue("lifecycle");
      assertFalse(queues.listQueues().contains(url));
      // After deletion the name no longer resolves, so info lookups throw QueueNotFoundException.
      assertThrows(QueueNotFoundException.class, () -> queues.getQueueInfo("lifecycle"));
    }
  }

  @ParameterizedTest
  @ValueSource(strings = { "--mockSQS=false", "--mockSQS=true" })
  void enqueuesDequeuesAndDeletesMessages(String mode) throws Exception {
    // In mock mode the queue URLs' localhost is replaced by the endpoint's host.
    try (var context = TestContext.start(mode, "--endPoint=http://127.0.0.1:9324")) {
      var queues = context.getBean(QueueProvider.class);
      // "--mockSQS=" is 10 characters, so the names are messages-false and messages-true.
      var name = "messages-" + mode.substring(10);
      var url = queues.createQueue(name, null);
      // Only the mockSQS=false mode gives a .fifo queue.
      assertEquals(mode.endsWith("false"), url.endsWith(".fifo"), url);

      // Arguments are queue, message group, attributes and body; the returned id is the sent
      // message's id.
      var id = queues.enqueue(name, "group", Map.of("kind", "test"), "hello");
      var messages = queues.dequeue(name);
      assertEquals(1, messages.size());
      var message = messages.get(0);
      assertEquals("hello", message.getMessageBody());
      assertEquals(Map.of("kind", "test"), message.getAttributes());
      assertEquals(id, message.getMessageHandle().get("MessageId"));
      // A message received for the first time carries a retry count of 1 in its handle.
      assertEquals(1, message.getMessageHandle().get("RetryCount"));

      // A handle whose receipt is blank fails with QueueException and leaves the message in place
      // for the real delete below.
      assertThrows(QueueException.class, () -> queues.deleteMessage(name, Map.of("ReceiptHandle", " ")));
      queues.deleteMessage(name, message.getMessageHandle());
      var sqs = context.getBean(AmazonSqsClient.class).getSqsClient();
      var attributes = sqs.getQueueAttributes(queues.getQueueInfo(name).getQueueDetails().get("url").toString(),
          List.of("All")).getAttributes();
      // Both counts at 0 mean the deleted message is neither in flight nor waiting.
      assertEquals("0", attributes.get("ApproximateNumberOfMessagesNotVisible"));
      assertEquals("0", attributes.get("ApproximateNumberOfMessages"));
    }
  }
}
