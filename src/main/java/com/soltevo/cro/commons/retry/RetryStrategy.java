package com.soltevo.cro.commons.retry;

public interface RetryStrategy extends RetryBackoffStrategy {

	/**
	 * Returns the number of retries
	 * 
	 * @return the retry count
	 */
	int getRetryCount();

	/**
	 * Overload without a base delay, which the implementation supplies.
	 */
	long getBackOffRetryTime(int noOfRetry);
}
