/*
 * Retry settings built through a Lombok builder, which falls back to 3 attempts and 1 second for
 * any field left unset.
 */
package com.soltevo.cro.commons.configuration;

import lombok.Builder;
import lombok.Getter;

@Builder
public class NDASRetryConfig {

	@Builder.Default
	@Getter
	private int maxAttempts = 3;

	@Builder.Default
	@Getter
	private int backOffTimeInSeconds = 1;

}
