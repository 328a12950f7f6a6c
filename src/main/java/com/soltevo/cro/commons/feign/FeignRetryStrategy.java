/*
 * Supplies Feign retry settings by combining two collaborators. FeignClientRetryerConfiguration
 * provides the retry count and the base delay. The backoff strategy qualified as
 * "incremental-backoff" turns an attempt number and a base delay into the pause before that
 * attempt. CustomFeignRetryer receives this bean through its "feign-retry-strategy" qualifier.
 */
package com.soltevo.cro.commons.feign;

import com.soltevo.cro.commons.configuration.FeignClientRetryerConfiguration;
import com.soltevo.cro.commons.retry.RetryBackoffStrategy;
import com.soltevo.cro.commons.retry.RetryStrategy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@Qualifier("feign-retry-strategy")
public class FeignRetryStrategy implements RetryStrategy {

  final FeignClientRetryerConfiguration feignClientRetryerConfiguration;
  final RetryBackoffStrategy retryBackoffStrategy;

  @Autowired
  public FeignRetryStrategy(FeignClientRetryerConfiguration feignClientRetryerConfiguration,
      @Qualifier("incremental-backoff") RetryBackoffStrategy retryBackoffStrategy) {

    this.feignClientRetryerConfiguration = feignClientRetryerConfiguration;
    this.retryBackoffStrategy = retryBackoffStrategy;
  }

  @Override
  public long getBackOffRetryTime(int noOfAttempts) {
    // Uses the configured base delay, so Feign callers only need to pass the attempt number.
    return retryBackoffStrategy.getBackOffRetryTime(noOfAttempts,
        feignClientRetryerConfiguration.getBackOffRetryTime());
  }

  @Override
  public int getRetryCount() {
    return feignClientRetryerConfiguration.getRetryCount();
  }

  @Override
  public long getBackOffRetryTime(int noOfAttempts, long delayInMilliseconds) {
    return retryBackoffStrategy.getBackOffRetryTime(noOfAttempts, delayInMilliseconds);
  }

}
