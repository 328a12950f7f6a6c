/*
 * Retry settings that use the default queue delay, built on the incremental-backoff strategy bean.
 * The retry count is the same shared default as for the create and delete strategies, and the
 * two-argument overload forwards a caller-given delay unchanged.
 */
package com.soltevo.cro.commons.messagequeue.sqs;

import com.soltevo.cro.commons.messagequeue.sqs.fifo.QueueConstants;
import com.soltevo.cro.commons.retry.RetryBackoffStrategy;
import com.soltevo.cro.commons.retry.RetryStrategy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Qualifier("queue-retry-strategy")
@Component
public class QueueRetryStrategy implements RetryStrategy {

  final RetryBackoffStrategy retryBackoffStrategy;

  @Autowired
  public QueueRetryStrategy(@Qualifier("incremental-backoff") RetryBackoffStrategy retryBackoffStrategy) {
    this.retryBackoffStrategy = retryBackoffStrategy;
  }

  @Override
  public long getBackOffRetryTime(int noOfAttempts) {
    // Follows the same pattern as the create and delete strategies, with the default delay
    // constant in place of theirs.
    return retryBackoffStrategy.getBackOffRetryTime(noOfAttempts, QueueConstants.DEFAULT_QUEUE_RETRY_DELAY);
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
