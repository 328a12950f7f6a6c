package com.soltevo.cro.commons.messagequeue;

import com.soltevo.cro.commons.crypto.exceptions.DecryptionFailedException;
import com.soltevo.cro.commons.crypto.exceptions.KeyGenerationFailedException;

import java.util.List;
import java.util.Map;

/**
 * Abstraction over a message queue service. enqueue takes a message group id for FIFO ordering.
 * Messages read with dequeue are removed with deleteMessage, using the handle from each
 * QueueMessage.
 */
public interface QueueProvider {

  /**
   * Returns information about a queue, represented by a simple Map/KeyValuePairs.
   * 
   * @return Information about the queue, represented by a simple Map/KeyValuePairs.
   */
  public QueueInfo getQueueInfo(String queueName) throws QueueNotFoundException, Exception;

  /**
   * Creates a queue
   */
  public String createQueue(String queueName, Map<String, String> queueAttributes)
      throws CreateQueueException, Exception;

  /**
   * Adds an item to queue (Enqueues)
   */
  public String enqueue(String queueName, String messageGroupId, Map<String, String> messageAttributes, Object content)
      throws QueueException, Exception;

  /**
   * Gets items from queue (Dequeues)
   */
  public List<QueueMessage> dequeue(String queueName) throws QueueNotFoundException, QueueException,
      KeyGenerationFailedException, DecryptionFailedException;

  /**
   * List available queues
   */
  public List<String> listQueues() throws KeyGenerationFailedException, DecryptionFailedException;

  /**
   * Removes a message
   */
  public void deleteMessage(String queueName, Map<String, Object> messageHandle) throws QueueNotFoundException,
      QueueException, KeyGenerationFailedException, DecryptionFailedException;

  /**
   * Deletes a queue
   */
  public void deleteQueue(String queueName)
      throws KeyGenerationFailedException, DecryptionFailedException, QueueNotFoundException, QueueException;

}
