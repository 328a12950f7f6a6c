package com.soltevo.cro.commons;

import java.io.IOException;
import java.net.URI;

import org.elasticmq.rest.sqs.SQSRestServer;
import org.elasticmq.rest.sqs.SQSRestServerBuilder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.SimpleCommandLinePropertySource;
import org.springframework.core.io.support.ResourcePropertySource;

/**
 * Builds the library's beans as a service does: a context that scans com.soltevo.cro.commons, with
 * the properties of cro-commons.properties, each override ("--name=value") in front. ElasticMQ, an
 * SQS-compatible server, is started on the endPoint's port in place of Amazon SQS.
 */
public final class TestContext {

	private static SQSRestServer server;

	private TestContext() {}

	public static AnnotationConfigApplicationContext start(String... overrides) throws IOException {
		var context = new AnnotationConfigApplicationContext();
		var sources = context.getEnvironment().getPropertySources();
		sources.addFirst(new ResourcePropertySource("classpath:cro-commons.properties"));
		sources.addFirst(new SimpleCommandLinePropertySource(overrides));
		context.scan("com.soltevo.cro.commons");
		context.refresh();
		startSqs(URI.create(context.getEnvironment().getProperty("endPoint")).getPort());
		return context;
	}

	private static synchronized void startSqs(int port) {
		if (server == null) {
			server = SQSRestServerBuilder.withPort(port).withInterface("localhost").start();
			server.waitUntilStarted();
		}
	}

	public static synchronized void stopSqs() {
		if (server != null) {
			server.stopAndWait();
			server = null;
		}
	}
}
