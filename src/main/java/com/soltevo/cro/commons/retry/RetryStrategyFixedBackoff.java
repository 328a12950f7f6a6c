package com.soltevo.cro.commons.retry;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Injected by the qualifier "fixed-backoff". The retry number is ignored, so every wait equals the
 * base delay.
 */
@Component
@Qualifier("fixed-backoff")
public class RetryStrategyFixedBackoff implements RetryBackoffStrategy {

	/**
	 * This is constant back off - number will be same 
	 * @param noOfRetry
	 * @param millis
	 * @return the given delay unchanged
	 */
	@Override
	public long getBackOffRetryTime(int noOfRetry, long millis) {
		return millis;
	}

}
