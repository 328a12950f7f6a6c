package com.soltevo.cro.commons.messagequeue.sqs;

import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.services.sqs.AmazonSQS;
import com.amazonaws.services.sqs.AmazonSQSClientBuilder;
import com.soltevo.cro.commons.crypto.CryptoUtility;
import com.soltevo.cro.commons.crypto.exceptions.DecryptionFailedException;
import com.soltevo.cro.commons.crypto.exceptions.KeyGenerationFailedException;
import com.soltevo.cro.commons.messagequeue.sqs.fifo.QueueConfiguration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Provides access to Amazon SQS via an AmazonSQS Client. Handles credential, endPoint, and region auth/setup.
 * 
 */
@Component
public class AmazonSqsClient {

  QueueConfiguration queueConfiguration;
  CryptoUtility cryptoUtility;

  /**
   * Built on the first getSqsClient call and reused for every later call.
   */
  AmazonSQS sqsClient;

  @Autowired
  public AmazonSqsClient(QueueConfiguration queueConfiguration, CryptoUtility cryptoUtility) {
    this.queueConfiguration = queueConfiguration;
    this.cryptoUtility = cryptoUtility;
  }

  /**
   * Returns an AmazonSQS Client.
   * 
   * Invokes createSqsClient if needed.
   * 
   * @return instanceof AmazonSQS.
   */
  public AmazonSQS getSqsClient() throws KeyGenerationFailedException, DecryptionFailedException {
    // Building the client decrypts both keys, so it is done once and the result is cached.
    if (sqsClient == null) {
      sqsClient = createSqsClient();
    }
    return sqsClient;
  }

  /**
   * Creates an AmazonSQS Client using EndPoint Configuration and Credentials.
   * 
   * @return instanceof AmazonSQS.
   */
  private AmazonSQS createSqsClient() throws KeyGenerationFailedException, DecryptionFailedException {

    // Access and secret keys are stored encrypted in the configuration.
    BasicAWSCredentials credentials = new BasicAWSCredentials(cryptoUtility.decrypt(queueConfiguration.getAccessKey()),
        cryptoUtility.decrypt(queueConfiguration.getSecretKey()));

    // An explicit endpoint and signing region replace the SDK's default resolution, so
    // configuration alone decides which SQS service is reached.
    AwsClientBuilder.EndpointConfiguration conf = new AwsClientBuilder.EndpointConfiguration(
        queueConfiguration.getEndPoint(), queueConfiguration.getRegion());

    // Static credentials: the keys decrypted here stay fixed for this client's lifetime. Changing
    // them in configuration affects only a newly built client.
    return AmazonSQSClientBuilder.standard().withCredentials(new AWSStaticCredentialsProvider(credentials))
        .withEndpointConfiguration(conf).build();

  }

}
