/*
 * Collects shared constants for the SQS FIFO queue code: retry counts and delays, SQS attribute
 * and message-field names, error message prefixes, and the batch size for receives.
 */
package com.soltevo.cro.commons.messagequeue.sqs.fifo;

public class QueueConstants {

  /**
   * Under RetryStrategyIncrementalBackoff, retry 3 with DEFAULT_QUEUE_RETRY_DELAY gives 3 × 1000 =
   * 3000.
   */
  public static final Integer DEFAULT_QUEUE_RETRY_COUNT = 3;
  public static final Integer CREATE_QUEUE_RETRY_DELAY = 10000;
  public static final Integer DELETE_QUEUE_RETRY_DELAY = 10000;
  public static final Integer DEFAULT_QUEUE_RETRY_DELAY = 1000;

  //Queue Service 
  public static final String URL_KEY = "url";
  public static final String FIFO_QUEUE = "FifoQueue";

  /**
   * SQS requires FIFO queue names to end with this suffix.
   */
  public static final String FIFO_QUEUE_SUFFIX = ".fifo";
  public static final String FIFO_SUPPORTED_MESSAGE_KEY = "FifoSupported";
  public static final String RECEIVE_MESSAGE_WAIT_SECONDS = "ReceiveMessageWaitTimeSeconds";
  public static final String MESSAGE_RETENTION_PERIOD = "MessageRetentionPeriod";
  public static final String VISIBILITY_TIMEOUT = "VisibilityTimeout";

  public static final String CONTENT_BASED_DEDUPLICATION = "ContentBasedDeduplication";

  public static final String ENQUEUE_ERROR_MESSAGE = "Send Message Error ";
  public static final String QUEUE_MESSAGE_RECEIPT_HANDLE = "ReceiptHandle";
  public static final String QUEUE_MESSAGE_ID = "MessageId";

  public static final String DELETE_ERROR_MESSAGE = "Message Delete Error ";
  public static final String STRING_LITERAL = "String";
  
  /**
   * Ten is the largest number of messages one SQS receive call may return.
   */
  public static final Integer RECEIVE_MAX_MESSAGE_NUMBER = 10;
  public static final String RETRY_COUNT_ATTRIBUTE = "RetryCount";
}
