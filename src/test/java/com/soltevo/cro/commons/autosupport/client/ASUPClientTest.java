/*
 * Checks that the auto-support client turns valid content into one JSON queue message and rejects
 * invalid content before sending anything. Both tests create asup-42, the queue the client sends
 * to under the test properties. The ElasticMQ server is static and shared by every context, so
 * whatever a test leaves on a queue is seen by the next one.
 */
package com.soltevo.cro.commons.autosupport.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.cro.commons.TestContext;
import com.soltevo.cro.commons.messagequeue.QueueProvider;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ASUPClientTest {

	/**
	 * Builds content through the setters, so any field can be left null for the rejection cases.
	 */
	private static AsupData asupData(ContentSource source, ContentType type, Object value) {
		var data = new AsupData();
		data.setSource(source);
		data.setContentType(type);
		data.setValue(value);
		return data;
	}

	@Test
	void addContentQueuesTheContentAsJson() throws Exception {
		try (var context = TestContext.start()) {
			var queues = context.getBean(QueueProvider.class);
			queues.createQueue("asup-42", null);

			context.getBean(ASUPClient.class)
					.addContent(asupData(ContentSource.LICENSE_ENTITLEMENT, ContentType.LICENSE, Map.of("seats", 5)));

			var messages = queues.dequeue("asup-42");
			assertEquals(1, messages.size());
			// The expected body uses camelCase keys and enum names, with value nested as an
			// object.
			assertEquals("{\"source\":\"LICENSE_ENTITLEMENT\",\"contentType\":\"LICENSE\",\"value\":{\"seats\":5}}",
					messages.get(0).getMessageBody());
			// Deleted so the shared queue is empty for the next test, whose final check expects no
			// messages.
			queues.deleteMessage("asup-42", messages.get(0).getMessageHandle());
		}
	}

	@Test
	void invalidContentIsRejectedAndNothingIsSent() throws Exception {
		try (var context = TestContext.start()) {
			var queues = context.getBean(QueueProvider.class);
			queues.createQueue("asup-42", null);
			var client = context.getBean(ASUPClient.class);

			// Four cases: null source, null content type, null value, and a value whose JSON is
			// too long; each alone must fail.
			for (var data : new AsupData[] { asupData(null, ContentType.LICENSE, "v"),
					asupData(ContentSource.JOB_SOURCE, null, "v"), asupData(ContentSource.JOB_SOURCE, ContentType.LICENSE, null),
					// its JSON, with the two quotes, is 32767 bytes
					asupData(ContentSource.JOB_SOURCE, ContentType.ERROR_LOGS, "x".repeat(32765)) }) {
				assertThrows(InvalidSupportContentException.class, () -> client.addContent(data));
			}
			// Checked after all four calls, so any partial send from any of them would show up
			// here.
			assertTrue(queues.dequeue("asup-42").isEmpty());
		}
	}
}
