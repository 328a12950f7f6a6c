/*
 * Holds a back-off time in milliseconds and a retry count, read from the common.feign.client
 * properties with defaults of 1000 ms and 3 retries.
 */
package com.soltevo.cro.commons.configuration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeignClientRetryerConfiguration {

	@Value("${common.feign.client.backoff.retry.time.ms:1000}")
	private long backOffRetryTime;

	@Value("${common.feign.client.retry.count:3}")
	private int retryCount;

	public void setBackOffRetryTime(long backOffRetryTime) {
		this.backOffRetryTime = backOffRetryTime;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public long getBackOffRetryTime() {
		return backOffRetryTime;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public FeignClientRetryerConfiguration() {
	}

	public FeignClientRetryerConfiguration(long backOffRetryTime, int retryCount) {
		this.backOffRetryTime = backOffRetryTime;
		this.retryCount = retryCount;
	}
}
