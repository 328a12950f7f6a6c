/*
 * Adapts the project's QueueProvider contract to Amazon SQS by turning queue names into queue URLs
 * and wrapping the send, receive, delete and create calls in retry loops. Most public methods
 * follow the same path: check the name, pass it through addFifoSuffixIfSupported, take a client
 * from AmazonSqsClient, resolve the URL with getQueueUrl, rewrite it with formatUrlIfMockSQS, then
 * call SQS. FIFO behaviour and mock mode both come from QueueConfiguration. The name suffix, the
 * FIFO queue attributes and the getQueueInfo flag all rest on the same isFifoSupported check, so
 * they agree with each other. dequeue packs each receipt handle into a map, and deleteMessage
 * expects that map back unchanged.
 */
package com.soltevo.cro.commons.messagequeue.sqs.fifo;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.sqs.AmazonSQS;
import com.amazonaws.services.sqs.model.CreateQueueRequest;
import com.amazonaws.services.sqs.model.CreateQueueResult;
import com.amazonaws.services.sqs.model.DeleteMessageRequest;
import com.amazonaws.services.sqs.model.DeleteQueueResult;
import com.amazonaws.services.sqs.model.Message;
import com.amazonaws.services.sqs.model.MessageAttributeValue;
import com.amazonaws.services.sqs.model.QueueDoesNotExistException;
import com.amazonaws.services.sqs.model.ReceiveMessageRequest;
import com.amazonaws.services.sqs.model.ReceiveMessageResult;
import com.amazonaws.services.sqs.model.SendMessageRequest;
import com.amazonaws.services.sqs.model.SendMessageResult;
import com.amazonaws.services.sqs.model.TagQueueRequest;
import com.soltevo.cro.commons.crypto.exceptions.DecryptionFailedException;
import com.soltevo.cro.commons.crypto.exceptions.KeyGenerationFailedException;
import com.soltevo.cro.commons.messagequeue.CreateQueueException;
import com.soltevo.cro.commons.messagequeue.QueueException;
import com.soltevo.cro.commons.messagequeue.QueueInfo;
import com.soltevo.cro.commons.messagequeue.QueueMessage;
import com.soltevo.cro.commons.messagequeue.QueueNotFoundException;
import com.soltevo.cro.commons.messagequeue.QueueProvider;
import com.soltevo.cro.commons.messagequeue.sqs.AmazonSqsClient;
import com.soltevo.cro.commons.retry.RetryStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component under the qualifier "aws-sqs-fifo", so callers can pick this
 * QueueProvider by that name when several implementations exist.
 */
@Component
@Qualifier("aws-sqs-fifo")
public class AmazonSqsFifoQueueProvider implements QueueProvider {

	private static final Logger logger = LoggerFactory.getLogger(AmazonSqsFifoQueueProvider.class);

	/**
	 * Controls back-off and attempt limits for queue creation only; deleteQueueRetryStrategy does
	 * the same for queue deletion, and queueRetryStrategy covers URL lookup, sending and message
	 * deletion.
	 */
	private final RetryStrategy createQueueRetryStrategy;
	private final RetryStrategy deleteQueueRetryStrategy;
	private final RetryStrategy queueRetryStrategy;
	private final QueueConfiguration queueConfiguration;
	private final AmazonSqsClient sqsClient;

	/**
	 * Spring injects the three retry strategies by qualifier; the constructor only stores its
	 * arguments and makes no SQS call.
	 */
	@Autowired
	public AmazonSqsFifoQueueProvider(final QueueConfiguration queueConfiguration,
			final AmazonSqsClient sqsClient,
			@Qualifier("create-queue-retry-strategy") final RetryStrategy createQueueRetryStrategy,
			@Qualifier("delete-queue-retry-strategy") final RetryStrategy deleteQueueRetryStrategy,
			@Qualifier("queue-retry-strategy") final RetryStrategy queueRetryStrategy) {
		this.queueConfiguration = queueConfiguration;
		this.sqsClient = sqsClient;

		this.createQueueRetryStrategy = createQueueRetryStrategy;
		this.deleteQueueRetryStrategy = deleteQueueRetryStrategy;
		this.queueRetryStrategy = queueRetryStrategy;
	}

	@Override
	public List<String> listQueues() throws KeyGenerationFailedException, DecryptionFailedException {
		// Returns the URLs that SQS reports in a single call, with no retry and no filtering by
		// FIFO suffix.
		final AmazonSQS sqs = sqsClient.getSqsClient();
		return sqs.listQueues().getQueueUrls();
	}

	@Override
	public QueueInfo getQueueInfo(String queueName) throws QueueNotFoundException, KeyGenerationFailedException,
			DecryptionFailedException, QueueException {

		if (StringUtils.isBlank(queueName)) {
			throw new IllegalArgumentException("Queue name required");
		}

		final QueueInfo queueInfo = new QueueInfo();
		final AmazonSQS sqs = sqsClient.getSqsClient();

		// The suffix is added and the flag stored as true only when the region is in the FIFO list
		// and mock mode is off; otherwise the name is looked up unchanged and the flag is false.
		if (isFifoSupported()) {
			queueName = addFifoSuffixIfSupported(queueName);
			queueInfo.add(QueueConstants.FIFO_SUPPORTED_MESSAGE_KEY, true);
		} else {
			queueInfo.add(QueueConstants.FIFO_SUPPORTED_MESSAGE_KEY, false);
		}

		// getQueueUrl either returns a URL or throws, so the else branch runs only if SQS hands
		// back a blank URL.
		String queueUrl = getQueueUrl(sqs, queueName);
		if (StringUtils.isNotBlank(queueUrl)) {
			queueInfo.add(QueueConstants.URL_KEY, queueUrl);
		} else {
			throw new QueueNotFoundException(String.format("Queue [%s] not found", queueName));
		}

		return queueInfo;
	}

	/**
	 * Each pass makes one lookup; QueueDoesNotExistException becomes QueueNotFoundException at
	 * once without retry, because waiting would not make the queue exist.
	 */
	private String getQueueUrl(final AmazonSQS sqs, final String queueName)
			throws QueueNotFoundException, QueueException {
		int retryCounter = 0;
		String queueNotFoundMessage = String.format("Queue %s not found", queueName);
		// Example with the strategy's retry count at 2: attempts 1 and 2 fail with retryable
		// errors and sleep for back-off times 1 and 2, and attempt 3 fails and throws
		// QueueException because 3 exceeds 2. If DEFAULT_QUEUE_RETRY_COUNT is lower, the loop ends
		// first and the throw after it runs.
		while (retryCounter < QueueConstants.DEFAULT_QUEUE_RETRY_COUNT) {
			retryCounter++;
			try {
				String queueUrl = sqs.getQueueUrl(queueName).getQueueUrl();
				logger.debug(String.format("Queue Url: [%s] ", queueUrl));
				return queueUrl;

			} catch (QueueDoesNotExistException e) {
				logger.error(queueNotFoundMessage, e);
				throw new QueueNotFoundException(queueNotFoundMessage);
			} catch (AmazonServiceException e) {
				logger.error("Queue Error : ");
				if (retryCounter <= queueRetryStrategy.getRetryCount() && e.isRetryable()) {
					sleepForMilliSeconds(queueRetryStrategy.getBackOffRetryTime(retryCounter));
				} else {
					throw new QueueException("Queue Error", e);
				}
			} catch (AmazonClientException e) {
				logger.error("Queue Error : ");
				if (retryCounter <= queueRetryStrategy.getRetryCount() && e.isRetryable()) {
					sleepForMilliSeconds(queueRetryStrategy.getBackOffRetryTime(retryCounter));
				} else {
					throw new QueueException("Create Queue Error", e);
				}
			}
		}
		throw new QueueException("Queue Error");
	}

	@Override
	public String enqueue(String queueName, String routingKey, Map<String, String> messageAttributes,
			Object messageBody)
					throws QueueException, KeyGenerationFailedException, DecryptionFailedException,
					QueueNotFoundException {

		if (StringUtils.isBlank(queueName)) {
			throw new IllegalArgumentException("Queue name required");
		}

		if (messageBody == null) {
			throw new IllegalArgumentException("Message Body required");
		}

		final AmazonSQS sqs = sqsClient.getSqsClient();
		// The suffix is added here so callers can pass the plain name; a name that already ends in
		// the suffix is left alone, so passing a suffixed name also works.
		queueName = addFifoSuffixIfSupported(queueName);
		String queueUrl = getQueueUrl(sqs, queueName);

		return enqueue(sqs, queueUrl, routingKey, toSqsMessageAttributes(messageAttributes), messageBody);
	}

	private String enqueue(AmazonSQS sqs, String queueUrl, String routingKey,
			Map<String, MessageAttributeValue> messageAttributes,
			Object messageBody) throws QueueException {

		logger.debug(String.format("Queue url: [%s] ", queueUrl));
		queueUrl = formatUrlIfMockSQS(queueUrl);

		SendMessageRequest sendMessageRequest = new SendMessageRequest()
				.withQueueUrl(queueUrl)
				.withMessageAttributes(messageAttributes)
				.withMessageBody(messageBody.toString());

		// Every message shares one fixed group ID, so on a FIFO queue SQS delivers them all as one
		// ordered sequence. No deduplication ID is set, so a FIFO send depends on the
		// content-based deduplication setting that tryCreateQueue copies from configuration.
		sendMessageRequest.setMessageGroupId("ndas-common-queue");

		return sendMessage(sqs, sendMessageRequest);
	}

	private String sendMessage(AmazonSQS sqs, SendMessageRequest sendMessageRequest) throws QueueException {
		int retryCounter = 0;
		SendMessageResult sendMessageResult = null;
		// Follows the same retry rule as getQueueUrl with queueRetryStrategy; a null result uses
		// up an attempt without sleeping.
		while (retryCounter < QueueConstants.DEFAULT_QUEUE_RETRY_COUNT) {
			retryCounter++;
			try {
				sendMessageResult = sqs.sendMessage(sendMessageRequest);
				if (sendMessageResult == null) {
					logger.error("SendMessageResult is null. Retrying.. ");
					continue;
				}
				// The SQS message ID is what the caller gets back, and it is logged here as the
				// sequence number.
				String sequenceNumber = sendMessageResult.getMessageId();
				logger.debug(String.format("Sent message to queue. Sequence Number: [%s]", sequenceNumber));
				return sequenceNumber;
			} catch (AmazonServiceException e) {
				logger.error(QueueConstants.ENQUEUE_ERROR_MESSAGE);
				if (retryCounter <= queueRetryStrategy.getRetryCount() && e.isRetryable()) {
					sleepForMilliSeconds(queueRetryStrategy.getBackOffRetryTime(retryCounter));
				} else {
					throw new QueueException(QueueConstants.ENQUEUE_ERROR_MESSAGE, e);
				}
			} catch (AmazonClientException e) {
				logger.error(QueueConstants.ENQUEUE_ERROR_MESSAGE);
				if (retryCounter <= queueRetryStrategy.getRetryCount() && e.isRetryable()) {
					sleepForMilliSeconds(queueRetryStrategy.getBackOffRetryTime(retryCounter));
				} else {
					throw new QueueException(QueueConstants.ENQUEUE_ERROR_MESSAGE, e);
				}
			}
		}
		// Reached when the attempts run out without a result, either through null results or
		// through retryable errors that stayed within the strategy's count.
		logger.error("Retries exhausted. Send message failed... ");
		throw new QueueException(QueueConstants.ENQUEUE_ERROR_MESSAGE);
	}

	/**
	 * Every value is sent with the STRING_LITERAL data type; null or empty input yields an empty
	 * map, so the request carries no attributes.
	 */
	private Map<String, MessageAttributeValue> toSqsMessageAttributes(final Map<String, String> attributes) {
		final Map<String, MessageAttributeValue> messageAttributes = new HashMap<>();
		if (attributes == null || attributes.isEmpty()) {
			return messageAttributes;
		}

		attributes.forEach((key, value) -> {
			messageAttributes.put(key,
					new MessageAttributeValue().withDataType(QueueConstants.STRING_LITERAL).withStringValue(value));
		});
		return messageAttributes;
	}

	@Override
	public List<QueueMessage> dequeue(String queueName)
			throws QueueNotFoundException, QueueException, KeyGenerationFailedException, DecryptionFailedException {

		// There is no blank-name check here; addFifoSuffixIfSupported returns a blank name
		// unchanged, and the URL lookup then decides the outcome.
		logger.debug(String.format("De-queueing the messages in asup queue [%s]", queueName));
		queueName = addFifoSuffixIfSupported(queueName);

		final AmazonSQS sqs = sqsClient.getSqsClient();
		String queueUrl = getQueueUrl(sqs, queueName);
		logger.debug(String.format("Queue url: [%s]", queueUrl));
		queueUrl = formatUrlIfMockSQS(queueUrl);

		// The wait time is read from configuration as a string and parsed here, so a non-numeric
		// value raises NumberFormatException before any call is made; the receive itself runs
		// once, without retry.
		ReceiveMessageRequest receiveMessageRequest = new ReceiveMessageRequest()
				.withQueueUrl(queueUrl)
				.withMaxNumberOfMessages(QueueConstants.RECEIVE_MAX_MESSAGE_NUMBER)
				.withWaitTimeSeconds(Integer.parseInt(queueConfiguration.getReceiveMessageWaitTimeSeconds()));

		// Requesting "All" attributes is what brings back ApproximateReceiveCount, which
		// processMessage parses; without it the parse would fail on a null value.
		receiveMessageRequest.withMessageAttributeNames("All").withAttributeNames("All");

		List<QueueMessage> messageList = new ArrayList<>();
		ReceiveMessageResult receiveMessageResult = sqs.receiveMessage(receiveMessageRequest);
		if (receiveMessageResult != null) {
			final List<Message> messages = receiveMessageResult.getMessages();
			// Messages with a null body are dropped, so the list can be shorter than what SQS
			// delivered; an empty receive yields an empty list.
			messages.forEach(message -> {
				if (message.getBody() != null) {
					messageList.add(processMessage(message));
				}
			});
		}

		return messageList;
	}

	/**
	 * Builds the handle map that deleteMessage needs: the receipt handle, the message ID and the
	 * receive count under RETRY_COUNT_ATTRIBUTE, for example 3 for a message delivered three
	 * times.
	 */
	private QueueMessage processMessage(Message message) {
		QueueMessage queueMessage = new QueueMessage();

		Map<String, Object> messageHandle = new HashMap<>();
		messageHandle.put(QueueConstants.QUEUE_MESSAGE_RECEIPT_HANDLE, message.getReceiptHandle());
		messageHandle.put(QueueConstants.QUEUE_MESSAGE_ID, message.getMessageId());

		int receiveCount = Integer
				.parseInt(message.getAttributes().get("ApproximateReceiveCount"));
		messageHandle.put(QueueConstants.RETRY_COUNT_ATTRIBUTE, receiveCount);

		queueMessage.setAttributes(convertFromMessageAttributes(message.getMessageAttributes()));
		queueMessage.setMessageHandle(messageHandle);
		queueMessage.setMessageBody(message.getBody());

		logger.debug(String.format("Porcessed the message in de-queueing for ID [%s]", message.getMessageId()));
		return queueMessage;
	}

	/**
	 * Only string values are kept, so an attribute without a string value maps to null.
	 */
	private Map<String, String> convertFromMessageAttributes(Map<String, MessageAttributeValue> messageAttributes) {
		final Map<String, String> attributes = new HashMap<>();
		if (messageAttributes == null || messageAttributes.isEmpty()) {
			return attributes;
		}

		messageAttributes.forEach((k, v) -> attributes.put(k, v.getStringValue()));

		return attributes;
	}

	@Override
	public void deleteMessage(String queueName, Map<String, Object> messageHandle)
			throws QueueNotFoundException, QueueException, KeyGenerationFailedException, DecryptionFailedException {

		if (StringUtils.isBlank(queueName)) {
			throw new IllegalArgumentException("Queue name required");
		}

		if (messageHandle == null) {
			throw new IllegalArgumentException("Message Handle required");
		}

		// The catch only logs and rethrows the same exception, so callers see the original type.
		try {
			queueName = addFifoSuffixIfSupported(queueName);
			final AmazonSQS sqs = sqsClient.getSqsClient();
			String queueUrl = getQueueUrl(sqs, queueName);

			logger.debug(String.format("Queue url: [%s]", queueUrl));

			queueUrl = formatUrlIfMockSQS(queueUrl);

			tryDeleteMessage(sqs, queueUrl, messageHandle);

			logger.info("Message deleted successfully");
		} catch (Exception e) {
			logger.error("Error in deleting message in queue. ");
			throw e;
		}
	}

	/**
	 * Uses queueRetryStrategy and follows the same attempt and back-off rule as getQueueUrl.
	 */
	private void tryDeleteMessage(AmazonSQS sqs, String queueUrl, Map<String, Object> messageHandle) throws QueueException {
		int retryCounter = 0;
		while (retryCounter < QueueConstants.DEFAULT_QUEUE_RETRY_COUNT) {
			retryCounter++;
			try {

				DeleteMessageRequest deleteMessageRequest = new DeleteMessageRequest().withQueueUrl(queueUrl);
				// Both values are cast to String, which matches the map that processMessage
				// builds; a missing or blank receipt handle ends in QueueException and no SQS call
				// is made.
				String receiptHandle = getValueFromMap(messageHandle, QueueConstants.QUEUE_MESSAGE_RECEIPT_HANDLE);
				String messageId = getValueFromMap(messageHandle, QueueConstants.QUEUE_MESSAGE_ID);
				if (StringUtils.isNotBlank(receiptHandle)) {
					sqs.deleteMessage(queueUrl, receiptHandle);
					return;
				} else {
					throw new QueueException("Empty Receipt Handle. Message cannot be deleted.");
				}
			} catch (AmazonServiceException e) {
				logger.error(QueueConstants.DELETE_ERROR_MESSAGE);
				if (retryCounter <= queueRetryStrategy.getRetryCount() && e.isRetryable()) {
					sleepForMilliSeconds(queueRetryStrategy.getBackOffRetryTime(retryCounter));
				} else {
					throw new QueueException(QueueConstants.DELETE_ERROR_MESSAGE, e);
				}
			} catch (AmazonClientException e) {
				logger.error("Send Message Error : ");
				if (retryCounter <= queueRetryStrategy.getRetryCount() && e.isRetryable()) {
					sleepForMilliSeconds(queueRetryStrategy.getBackOffRetryTime(retryCounter));
				} else {
					throw new QueueException(QueueConstants.DELETE_ERROR_MESSAGE, e);
				}
			}
		}
		throw new QueueException(QueueConstants.DELETE_ERROR_MESSAGE);
	}

	private String getValueFromMap(final Map<String, Object> map, final String key) {
		if (map.containsKey(key)) {
			// Returns null when the key is absent and casts the stored value to String, so a value
			// of another type raises ClassCastException.
			return (String) map.getOrDefault(key, null);
		}
		return null;
	}

	@Override
	public String createQueue(String queueName, final Map<String, String> tags) throws CreateQueueException, Exception {

		logger.debug(String.format("QueueName to create: [%s]", queueName));
		if (StringUtils.isBlank(queueName)) {
			throw new IllegalArgumentException("Queue name required");
		}

		queueName = addFifoSuffixIfSupported(queueName);
		logger.debug(String.format("QueueName to create: [%s]", queueName));
		final AmazonSQS sqs = sqsClient.getSqsClient();

		// getQueueUrl either returns a URL or throws QueueNotFoundException, so an existing
		// queue's URL is returned as is and only the not-found path leads to creation; other
		// lookup errors propagate.
		try {
			final String queueUrl = getQueueUrl(sqs, queueName);
			if (!StringUtils.isBlank(queueUrl)) {
				logger.info(String.format("Queue already exists. Url: [%s]", queueUrl));
				return queueUrl;
			}
			return createQueue(sqs, queueName, tags);
		} catch (QueueNotFoundException e) {
			return createQueue(sqs, queueName, tags);
		}
	}

	/**
	 * Makes up to DEFAULT_QUEUE_RETRY_COUNT creation attempts under createQueueRetryStrategy, and
	 * break leaves the loop holding the URL after the first success.
	 */
	private String createQueue(AmazonSQS sqs, final String queueName, final Map<String, String> tags) throws CreateQueueException, Exception {

		int retryCounter = 0;
		String queueUrl = "";
		while (retryCounter < QueueConstants.DEFAULT_QUEUE_RETRY_COUNT) {
			retryCounter++;
			try {

				CreateQueueResult createQueueResult = tryCreateQueue(sqs, queueName);
				if (createQueueResult == null || StringUtils.isBlank(createQueueResult.getQueueUrl())) {
					throw new CreateQueueException("Queue not created");
				}

				queueUrl = createQueueResult.getQueueUrl();
				break;
			} catch (AmazonServiceException e) {
				logger.error("Create Queue Error : ");
				if (retryCounter <= createQueueRetryStrategy.getRetryCount() && e.isRetryable()) {
					sleepForMilliSeconds(createQueueRetryStrategy.getBackOffRetryTime(retryCounter));
				} else {
					throw new CreateQueueException("Create Queue Error", e);
				}
			} catch (AmazonClientException e) {
				logger.error("Create Queue Error : ");
				if (retryCounter <= createQueueRetryStrategy.getRetryCount() && e.isRetryable()) {
					sleepForMilliSeconds(createQueueRetryStrategy.getBackOffRetryTime(retryCounter));
				} else {
					throw new CreateQueueException("Create Queue Error", e);
				}
			}
		}
		// A blank URL here means the loop ran out of attempts, each one failing with a retryable
		// error within the strategy's count.
		if (StringUtils.isBlank(queueUrl)) {
			throw new CreateQueueException("Create Queue Error");
		}

		// A queue that cannot be tagged is removed again
		try {
			tagQueue(sqs, queueUrl, tags);
		} catch (Exception e) {
			logger.error("Error in tagging queue: ");
			logger.info(String.format("Deleting queue: [%s]", queueUrl));
			try {
				// Deletion goes through the public deleteQueue with the already suffixed name,
				// which the suffix check leaves unchanged. A deletion failure is only logged, so
				// the tagging error is the one that gets thrown.
				deleteQueue(queueName);
			} catch (Exception ex) {
				logger.error("Error in deleting queue. ", ex);
			}
			throw e;
		}

		return queueUrl;
	}

	private CreateQueueResult tryCreateQueue(AmazonSQS sqs, final String queueName) throws Exception {
		logger.debug(String.format("Creating a new Amazon SQS queue: %s", queueName));

		Map<String, String> attributes = new HashMap<>();
		// FIFO attributes are set only when FIFO is enabled, which is the same condition under
		// which createQueue adds the suffix to the name.
		if (isFifoSupported()) {
			logger.debug("Fifo supported. ");
			attributes.put(QueueConstants.FIFO_QUEUE, "true");
			attributes.put(QueueConstants.CONTENT_BASED_DEDUPLICATION,
					queueConfiguration.getContentBasedDeduplication());
		}

		// Wait time, retention period and visibility timeout are passed on as configured strings
		// for every queue, FIFO or not.
		attributes.put(QueueConstants.RECEIVE_MESSAGE_WAIT_SECONDS,
				queueConfiguration.getReceiveMessageWaitTimeSeconds());
		attributes.put(QueueConstants.MESSAGE_RETENTION_PERIOD, queueConfiguration.getMessageRetentionPeriod());
		attributes.put(QueueConstants.VISIBILITY_TIMEOUT, queueConfiguration.getVisibilityTimeout());

		CreateQueueRequest createQueueRequest = new CreateQueueRequest(queueName).withAttributes(attributes);
		return sqs.createQueue(createQueueRequest);
	}

	@Override
	public void deleteQueue(String queueName)
			throws KeyGenerationFailedException, DecryptionFailedException, QueueNotFoundException, QueueException {

		logger.debug(String.format("QueueName to delete: %s", queueName));
		if (StringUtils.isBlank(queueName)) {
			throw new IllegalArgumentException("Queue name required");
		}

		queueName = addFifoSuffixIfSupported(queueName);
		logger.debug(String.format("QueueName to delete: %s", queueName));

		final AmazonSQS sqs = sqsClient.getSqsClient();
		final String queueUrl = getQueueUrl(sqs, queueName);

		if (!StringUtils.isBlank(queueUrl)) {
			deleteQueue(sqs, formatUrlIfMockSQS(queueUrl));
		} else {
			throw new QueueNotFoundException(String.format("Queue not found: [%s]", queueName));
		}
	}

	/**
	 * Deletes with deleteQueueRetryStrategy under the same attempt rule as the other loops; a null
	 * result counts as a failure.
	 */
	private void deleteQueue(AmazonSQS sqs, String queueUrl) throws QueueException {
		int retryCounter = 0;
		while (retryCounter < QueueConstants.DEFAULT_QUEUE_RETRY_COUNT) {
			retryCounter++;
			try {
				DeleteQueueResult deleteQueueResult = sqs.deleteQueue(queueUrl);
				if (deleteQueueResult == null) {
					throw new QueueException("Queue could not be deleted");
				}
				return;
			} catch (AmazonServiceException e) {
				logger.error("Delete Queue Error : ");
				if (retryCounter <= deleteQueueRetryStrategy.getRetryCount() && e.isRetryable()) {
					sleepForMilliSeconds(deleteQueueRetryStrategy.getBackOffRetryTime(retryCounter));
				} else {
					throw new QueueException("Create Queue Error", e);
				}
			} catch (AmazonClientException e) {
				logger.error("Delete Queue Error : ");
				if (retryCounter <= deleteQueueRetryStrategy.getRetryCount() && e.isRetryable()) {
					sleepForMilliSeconds(deleteQueueRetryStrategy.getBackOffRetryTime(retryCounter));
				} else {
					throw new QueueException("Delete Queue Error", e);
				}
			}
		}
		throw new QueueException("Delete Queue Error");
	}

	private void tagQueue(final AmazonSQS sqs,
			final String queueUrl,
			final Map<String, String> sqsTags) {

		// No call is made when there are no tags or when mock mode is on; errors are logged and
		// rethrown so createQueue can remove the untagged queue.
		if (sqsTags == null || sqsTags.isEmpty() || isMock()) {
			return;
		}

		try {
			logger.info("Tagging  queue :: " + queueUrl + " with tags :: ");
			TagQueueRequest tagQueueRequest = new TagQueueRequest(queueUrl, sqsTags);
			sqs.tagQueue(tagQueueRequest);
		} catch (Exception e) {
			logger.error("Error while adding tags to the queue");
			throw e;
		}
	}

	private boolean isFifoSupported() {
		String region = queueConfiguration.getRegion();
		// Both conditions must hold: the configured region must be in the FIFO-capable list and
		// mock mode must be off.
		boolean isFifoSupported = queueConfiguration.getSqsFifoSupportedRegions().contains(region) && !isMock();
		if (!isFifoSupported) {
			logger.debug(String.format("FIFO not supported in region: [%s]", region));
		}
		return isFifoSupported;
	}

	/**
	 * Restores the interrupt flag after logging; the calling retry loop still goes on to its next
	 * attempt.
	 */
	private void sleepForMilliSeconds(long timeInMilliSeconds) {
		try {
			Thread.sleep(timeInMilliSeconds);
		} catch (InterruptedException e) {
			logger.error("Interrupted Exception during wait", e);
			Thread.currentThread().interrupt();
		}
	}

	private boolean isMock() {
		// The comparison ignores case, so "true" or "TRUE" turns mock mode on, while null or any
		// other value leaves it off.
		return "True".equalsIgnoreCase(queueConfiguration.getMockSQS());
	}

	private String addFifoSuffixIfSupported(String queueName) {

		// The endsWith check means repeated calls add the suffix only once: "orders" becomes
		// "orders" plus FIFO_QUEUE_SUFFIX, and passing that result in again returns it unchanged.
		if (StringUtils.isNotBlank(queueName)
				&& !isMock()
				&& isFifoSupported()
				&& !queueName.endsWith(QueueConstants.FIFO_QUEUE_SUFFIX)) {
			String fifoQueueName = queueName + QueueConstants.FIFO_QUEUE_SUFFIX;
			logger.debug(String.format("Fifo supported. Changed Queue Name: [%s]", fifoQueueName));
			return fifoQueueName;
		}
		logger.debug(String.format("Fifo not supported. Unchanged queue Name: [%s]", queueName));
		return queueName;
	}

	// With a mock SQS, the "localhost" host in the queue URL is replaced by the configured endpoint host
	private String formatUrlIfMockSQS(String queueUrl) {
		String mqQueueUrl = queueUrl;
		if (StringUtils.isNotBlank(queueUrl) && isMock()) {
			mqQueueUrl = queueUrl.replace("localhost",
					queueConfiguration.getEndPoint().split(":")[1].substring(2));
			logger.debug(String.format("Queue Url in MQ Server: [%s]", mqQueueUrl));
		}
		return mqQueueUrl;
	}

}
