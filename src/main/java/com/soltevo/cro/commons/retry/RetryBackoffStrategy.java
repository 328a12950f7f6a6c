/*
 * Computes the wait before a retry from the retry number and a base delay.
 */
package com.soltevo.cro.commons.retry;

public interface RetryBackoffStrategy {

    long getBackOffRetryTime(int noOfRetry, long millis);
    
}
