/*
 * Validates an AsupData item, turns it into JSON with Gson and pushes it onto the auto-support
 * queue through the queue provider qualified as aws-sqs-fifo, then logs the sequence number it
 * gets back. Validation runs first, so an item with a null field or an oversized value raises
 * InvalidSupportContentException before anything is enqueued.
 */
package com.soltevo.cro.commons.autosupport.client;

import com.google.gson.Gson;
import com.soltevo.cro.commons.messagequeue.QueueException;
import com.soltevo.cro.commons.messagequeue.QueueProvider;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class ASUPClient {
	private static final Logger logger = LoggerFactory.getLogger(ASUPClient.class);

	private final QueueProvider queueProvider;

	private final MessageQueueConfiguration messageQueueConfiguration;

	@Autowired
	public ASUPClient(@Qualifier(value = "aws-sqs-fifo") QueueProvider queueProvider,
			MessageQueueConfiguration messageQueueConfiguration) {
		this.queueProvider = queueProvider;
		this.messageQueueConfiguration = messageQueueConfiguration;
	}

	/**
	 * Enqueue the support content
	 */
	public void addContent(AsupData asupData) throws InvalidSupportContentException, QueueException, Exception {
		// This check has to come before serialization: it rejects a null source, type or value,
		// and a null source would otherwise make getSource().toString() below throw a
		// NullPointerException.
		validateSupportContent(asupData);

		Gson gson = new Gson();
		String jsonContent = gson.toJson(asupData);

		logger.debug(String.format("Pushing auto-support content for data staging for source [%s] with type [%s]",
				asupData.getSource(), asupData.getContentType()));
		// The source's enum name (for example LICENSE_ENTITLEMENT) is passed as the second
		// argument, so every item from one source passes the same string.
		String sequenceNumber = queueProvider.enqueue(messageQueueConfiguration.getAsupQueueName(),
				asupData.getSource().toString(), null, jsonContent);

		// A null or blank sequence number is not treated as an error; it only skips this second
		// debug log.
		if (!StringUtils.isBlank(sequenceNumber)) {
			logger.debug(String.format(
					"Pushed auto-support content for data staging for source [%s] with type [%s]. Generated sequence number [%s]",
					asupData.getSource(), asupData.getContentType(), sequenceNumber));
		}
	}

	/**
	 * Only the value is measured here, not the full message JSON that addContent builds later, so
	 * the queued body is slightly larger than the size checked.
	 */
	private void validateSupportContent(AsupData asupData) throws InvalidSupportContentException {
		if (asupData.getSource() == null || asupData.getContentType() == null || asupData.getValue() == null) {
			throw new InvalidSupportContentException(
					"Invalid auto-support content. Support content can not be blank or empty");
		}
		Gson gson = new Gson();
		String jsonContent = gson.toJson(asupData.getValue());
		// getBytes() uses the platform default charset, so the limit applies to the encoded bytes.
		// Value JSON of 32766 bytes passes, and 32767 bytes is rejected.
		if (jsonContent.getBytes().length > 32766) {
			throw new InvalidSupportContentException(
					"Invalid auto-support content. Content size can not exceed 32KB");
		}
	}

}
