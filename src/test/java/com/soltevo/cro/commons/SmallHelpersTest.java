/*
 * Checks small helpers that need little setup: the feature toggles from properties, the retry
 * config builder, the content source to type map, and the UTC clock bean. Toggle and clock tests
 * build a full context through TestContext. The builder and map tests need none.
 */
package com.soltevo.cro.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.cro.commons.autosupport.client.ASUPContentMapper;
import com.soltevo.cro.commons.autosupport.client.ContentSource;
import com.soltevo.cro.commons.autosupport.client.ContentType;
import com.soltevo.cro.commons.configuration.FeatureToggleConfiguration;
import com.soltevo.cro.commons.configuration.NDASRetryConfig;
import com.soltevo.cro.commons.util.DateTimeUtils;

import java.util.Date;

import org.junit.jupiter.api.Test;

class SmallHelpersTest {

	@Test
	void featureTogglesAreOnUnlessSetFalse() throws Exception {
		// With only cro-commons.properties, all four toggles are expected on.
		try (var context = TestContext.start()) {
			var toggles = context.getBean(FeatureToggleConfiguration.class);
			assertTrue(toggles.getIsAutoSupportEnabled() && toggles.getIsASUPStageDataProviderEnabled()
					&& toggles.getIsAsupMessageQueueEnabled() && toggles.getIsJobManagerEnabled());
		}
		// Overrides sit in front of the properties file, so these two values win. The asup
		// message-queue toggle staying true shows it is read from a property other than
		// feature.asup.
		try (var context = TestContext.start("--feature.asup=false", "--feature.jobmanager=false")) {
			var toggles = context.getBean(FeatureToggleConfiguration.class);
			assertFalse(toggles.getIsAutoSupportEnabled());
			assertFalse(toggles.getIsJobManagerEnabled());
			assertTrue(toggles.getIsAsupMessageQueueEnabled());
		}
	}

	@Test
	void retryConfigBuilderHasDefaultsThatCanBeOverridden() {
		// An empty builder gives 3 attempts and a 1 second back-off; setting either value replaces
		// only that default.
		var defaults = NDASRetryConfig.builder().build();
		assertEquals(3, defaults.getMaxAttempts());
		assertEquals(1, defaults.getBackOffTimeInSeconds());
		var custom = NDASRetryConfig.builder().maxAttempts(5).backOffTimeInSeconds(2).build();
		assertEquals(5, custom.getMaxAttempts());
		assertEquals(2, custom.getBackOffTimeInSeconds());
	}

	@Test
	void contentSourcesMapToTheirTypes() {
		assertEquals(ContentType.LICENSE, ASUPContentMapper.SOURCE_TYPE_MAP.get(ContentSource.LICENSE_ENTITLEMENT));
		assertEquals(ContentType.CONFIGURATION, ASUPContentMapper.SOURCE_TYPE_MAP.get(ContentSource.OBJECT_STORE_TARGET));
		// JOB_SOURCE has no entry, so get returns null rather than a default type.
		assertNull(ASUPContentMapper.SOURCE_TYPE_MAP.get(ContentSource.JOB_SOURCE));
	}

	@Test
	void utcNowIsTheCurrentInstant() throws Exception {
		try (var context = TestContext.start()) {
			// Dates are taken before and after the call, so the result must fall in that window;
			// Date has millisecond resolution, so equal bounds still pass.
			var before = new Date();
			var now = context.getBean(DateTimeUtils.class).getUtcNow();
			assertFalse(now.before(before) || now.after(new Date()));
		}
	}
}
