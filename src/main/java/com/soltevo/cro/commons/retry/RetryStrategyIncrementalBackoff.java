/*
 * Grows the delay linearly as base delay times retry number, so retry 3 with 1000 gives 3000.
 */
package com.soltevo.cro.commons.retry;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@Qualifier("incremental-backoff")
public class RetryStrategyIncrementalBackoff implements RetryBackoffStrategy{

	@Override
	public long getBackOffRetryTime(int noOfRetry, long millis) {
		// Retry 0 yields zero delay.
		return millis * noOfRetry;
	}

}
