/*
 * Holds the SQS FIFO queue, credential, proxy and tag settings that Spring injects from property
 * placeholders into one configuration bean. Every value stays a raw String. Settings that look
 * numeric or boolean, such as the wait time, retention, port or mock flag, must be parsed by
 * whatever code reads them through the getters. The setters let callers replace an injected value
 * after startup. Because the bean is a singleton, such a change is seen by every holder of it.
 */
package com.soltevo.cro.commons.messagequeue.sqs.fifo;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class QueueConfiguration {

	
	/**
	 * None of these placeholders declares a default after a colon, so each key must resolve in the
	 * environment for the bean to be built.
	 */
	@Value("${sqs.fifo.supported.reg}")
	private String sqsFifoSupportedRegions;

    @Value("${accessKeyForSqs}")
    private String accessKey;

    @Value("${secretKeyForSqs}")
    private String secretKey;

    @Value("${endPoint}")
    private String endPoint;

    @Value("${region}")
    private String region;
    
    /**
     * This property key is the same text as QueueConstants.FIFO_QUEUE, and the key for
     * contentBasedDeduplication likewise matches CONTENT_BASED_DEDUPLICATION.
     */
    @Value("${FifoQueue}")
	private String fifoQueue;
    
    /**
     * The wait time, retention and visibility values are kept as strings, like the string-valued
     * SQS queue attributes named in QueueConstants. No range or number check happens here.
     */
    @Value("${receive.message.wait.time.sec}")
	private String receiveMessageWaitTimeSeconds;
    
    @Value("${message.retention.period.sec}")
	private String messageRetentionPeriod;
    
    @Value("${visibility.timeout.sec}")
	private String visibilityTimeout;
    
    @Value("${ContentBasedDeduplication}")
	private String contentBasedDeduplication;
    
    /**
     * A value such as "true" stays text until a reader compares or parses it. isProxyRequired
     * behaves the same way.
     */
    @Value("${mockSQS}")
	private String mockSQS;
    
    @Value("${isProxyRequired}")
	private String isProxyRequired;
    
    @Value("${proxyHost}")
	private String proxyHost;
    
    /**
     * The port is text too, so a non-numeric value surfaces only where some reader parses it.
     */
    @Value("${proxyPortNo}")
	private String proxyPortNo;
    
    @Value("${proxyUserName}")
	private String proxyUserName;
    
    @Value("${proxyPassword}")
	private String proxyPassword;
    
    @Value("${proxyDomain}")
	private String proxyDomain;
    
    /**
     * The tags arrive as one unsplit string, and this class does no parsing of pairs or
     * separators.
     */
    @Value("${ndas.sqs.tags}")
	private String sqsTags;
    
    

	public String getSqsFifoSupportedRegions() {
		return sqsFifoSupportedRegions;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public String getRegion() {
		return region;
	}

	public String getFifoQueue() {
		return fifoQueue;
	}

	public String getReceiveMessageWaitTimeSeconds() {
		return receiveMessageWaitTimeSeconds;
	}

	public String getMessageRetentionPeriod() {
		return messageRetentionPeriod;
	}

	public String getVisibilityTimeout() {
		return visibilityTimeout;
	}

	public String getContentBasedDeduplication() {
		return contentBasedDeduplication;
	}

	public String getMockSQS() {
		return mockSQS;
	}

	public String getIsProxyRequired() {
		return isProxyRequired;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public String getProxyPortNo() {
		return proxyPortNo;
	}

	public String getProxyUserName() {
		return proxyUserName;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public String getProxyDomain() {
		return proxyDomain;
	}
	

	public String getSqsTags() {
		return sqsTags;
	}

	/**
	 * Each setter overwrites the injected value on the shared bean without any validation, so a
	 * null or malformed value is stored as given.
	 */
	public void setSqsFifoSupportedRegions(String sqsFifoSupportedRegions) {
		this.sqsFifoSupportedRegions = sqsFifoSupportedRegions;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public void setRegion(String region) {
		this.region = region;
	}
	public void setFifoQueue(String fifoQueue) {
		this.fifoQueue = fifoQueue;
	}

	public void setReceiveMessageWaitTimeSeconds(String receiveMessageWaitTimeSeconds) {
		this.receiveMessageWaitTimeSeconds = receiveMessageWaitTimeSeconds;
	}

	public void setMessageRetentionPeriod(String messageRetentionPeriod) {
		this.messageRetentionPeriod = messageRetentionPeriod;
	}

	public void setVisibilityTimeout(String visibilityTimeout) {
		this.visibilityTimeout = visibilityTimeout;
	}

	public void setContentBasedDeduplication(String contentBasedDeduplication) {
		this.contentBasedDeduplication = contentBasedDeduplication;
	}
	public void setMockSQS(String mockSQS) {
		this.mockSQS = mockSQS;
	}

	public void setIsProxyRequired(String isProxyRequired) {
		this.isProxyRequired = isProxyRequired;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public void setProxyPortNo(String proxyPortNo) {
		this.proxyPortNo = proxyPortNo;
	}

	public void setProxyUserName(String proxyUserName) {
		this.proxyUserName = proxyUserName;
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public void setProxyDomain(String proxyDomain) {
		this.proxyDomain = proxyDomain;
	}
	public void setSqsTags(String sqsTags) {
		this.sqsTags = sqsTags;
	}
 

	
	
}
