/*
 * Decides, after each retryable Feign failure, whether to sleep and try again or to rethrow. The
 * attempt counter starts at 1 and grows after each completed sleep. Once it exceeds the strategy's
 * retry count, the exception is rethrown.
 */
package com.soltevo.cro.commons.feign;

import com.soltevo.cro.commons.retry.RetryStrategy;

import feign.RetryableException;
import feign.Retryer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CustomFeignRetryer implements Retryer {

  private int noOfAttempts = 1;
  private RetryStrategy feignRetryStrategy;

  @Autowired
  public CustomFeignRetryer(@Qualifier("feign-retry-strategy") RetryStrategy feignRetryStrategy) {
    this.feignRetryStrategy = feignRetryStrategy;
  }

  @Override
  public Retryer clone() {
    // Returns a fresh retryer with its counter back at 1 and the same strategy, so attempts are
    // counted per clone.
    return new CustomFeignRetryer(feignRetryStrategy);
  }

  @Override
  public void continueOrPropagate(RetryableException ex) {

    // With a retry count of 3, attempts 1 to 3 sleep and the fourth failure is rethrown; with a
    // count of 0, the first failure is rethrown.
    if (noOfAttempts > feignRetryStrategy.getRetryCount()) {
      throw ex;
    }

    try {
      Thread.sleep(feignRetryStrategy.getBackOffRetryTime(noOfAttempts));
      noOfAttempts++;
    } catch (InterruptedException iex) {
      // Restores the interrupt flag before giving up, so callers can still see the interruption.
      Thread.currentThread().interrupt();
      throw ex;
    }
  }
}
