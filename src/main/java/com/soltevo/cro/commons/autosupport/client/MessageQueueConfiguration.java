/*
 * Binds the auto-support queue settings from Spring properties. None of the three placeholders has
 * a default, so each must resolve when the bean is created.
 */
package com.soltevo.cro.commons.autosupport.client;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MessageQueueConfiguration {

	@Value("${auto.support.queue.name}")
	private String asupQueueName;

	@Value("${aws.cro.id}")
	private String awsCroId;

	@Value("${auto.support.queue.receive.interval.cron}")
	private String asupQueueReceiveInterval;

	/**
	 * Joins the configured base name and the id with a hyphen, so base asup and id 42 give
	 * asup-42. The setter stores only the base part.
	 */
	public String getAsupQueueName() {
		return String.format("%s-%s", asupQueueName, awsCroId);
	}

	public String getAwsCroId() {
		return awsCroId;
	}

	public String getAsupQueueReceiveInterval() {
		return asupQueueReceiveInterval;
	}

	public void setAsupQueueName(String asupQueueName) {
		this.asupQueueName = asupQueueName;
	}

	public void setAwsCroId(String awsCroId) {
		this.awsCroId = awsCroId;
	}

	public void setAsupQueueReceiveInterval(String asupQueueReceiveInterval) {
		this.asupQueueReceiveInterval = asupQueueReceiveInterval;
	}
}
