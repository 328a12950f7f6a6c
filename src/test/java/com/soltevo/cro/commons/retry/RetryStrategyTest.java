/*
 * Checks the back-off strategy beans and the three queue retry strategies, each looked up by its
 * qualifier. The fixed strategy returns the base wait, and the incremental one multiplies it by
 * the attempt. Every queue strategy retries 3 times; the create and delete waits are ten times the
 * plain queue wait at the same attempt.
 */
package com.soltevo.cro.commons.retry;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.soltevo.cro.commons.TestContext;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.BeanFactoryAnnotationUtils;

class RetryStrategyTest {

	@Test
	void backoffStrategiesGiveTheirWaits() throws Exception {
		try (var context = TestContext.start()) {
			var beans = context.getBeanFactory();
			// Several beans share each type, so each is fetched by its qualifier.
			var fixed = BeanFactoryAnnotationUtils.qualifiedBeanOfType(beans, RetryBackoffStrategy.class, "fixed-backoff");
			var incremental = BeanFactoryAnnotationUtils.qualifiedBeanOfType(beans, RetryBackoffStrategy.class,
					"incremental-backoff");
			// Fixed ignores the attempt: attempt 3 with a 500 base still gives 500.
			assertEquals(500, fixed.getBackOffRetryTime(3, 500));
			// Incremental: attempt 3 times a 500 base gives 1500.
			assertEquals(1500, incremental.getBackOffRetryTime(3, 500));

			var queue = BeanFactoryAnnotationUtils.qualifiedBeanOfType(beans, RetryStrategy.class, "queue-retry-strategy");
			var create = BeanFactoryAnnotationUtils.qualifiedBeanOfType(beans, RetryStrategy.class,
					"create-queue-retry-strategy");
			var delete = BeanFactoryAnnotationUtils.qualifiedBeanOfType(beans, RetryStrategy.class,
					"delete-queue-retry-strategy");
			assertEquals(3, queue.getRetryCount());
			assertEquals(3, create.getRetryCount());
			assertEquals(3, delete.getRetryCount());
			assertEquals(2000, queue.getBackOffRetryTime(2));
			// At attempt 2 the create strategy gives 20000 against the plain strategy's 2000.
			assertEquals(20000, create.getBackOffRetryTime(2));
			assertEquals(20000, delete.getBackOffRetryTime(2));
		}
	}
}
