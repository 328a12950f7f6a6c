/*
 * Retry settings for queue deletion, built on the incremental-backoff strategy bean. The
 * one-argument backoff call applies the delete-queue delay constant. The retry count is the shared
 * default, and the two-argument overload forwards the caller's delay unchanged.
 */
package com.soltevo.cro.commons.messagequeue.sqs;

import com.soltevo.cro.commons.messagequeue.sqs.fifo.QueueConstants;
import com.soltevo.cro.commons.retry.RetryBackoffStrategy;
import com.soltevo.cro.commons.retry.RetryStrategy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Qualifier("delete-queue-retry-strategy")
@Component
public class DeleteQueueRetryStrategy implements RetryStrategy {

  final RetryBackoffStrategy retryBackoffStrategy;

  @Autowired
  public DeleteQueueRetryStrategy(@Qualifier("incremental-backoff") RetryBackoffStrategy retryBackoffStrategy) {
    this.retryBackoffStrategy = retryBackoffStrategy;
  }

  @Override
  public long getBackOffRetryTime(int noOfAttempts) {
    // Differs from the create strategy only in using the delete-queue delay constant.
    return retryBackoffStrategy.getBackOffRetryTime(noOfAttempts, QueueConstants.DELETE_QUEUE_RETRY_DELAY);
  }

  @Override
  public int getRetryCount() {
    return QueueConstants.DEFAULT_QUEUE_RETRY_COUNT;
  }

  @Override
  public long getBackOffRetryTime(int noOfAttempts, long delayInMilliseconds) {
    return retryBackoffStrategy.getBackOffRetryTime(noOfAttempts, delayInMilliseconds);
  }

}
