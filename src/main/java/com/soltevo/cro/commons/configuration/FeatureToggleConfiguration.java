/*
 * Exposes four feature switches read from Spring properties. Each falls back to true when its
 * property is absent, so every feature is on unless a property turns it off.
 */
package com.soltevo.cro.commons.configuration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeatureToggleConfiguration {

	/**
	 * feature.asup and feature.asup.messagequeue are separate keys, so setting the first to false
	 * leaves the second at its own value here.
	 */
	@Value("${feature.asup:true}")
	private Boolean isAutoSupportEnabled;

	@Value("${feature.asup.stage.data.provider.enabled:true}")
	private Boolean isASUPStageDataProviderEnabled;

	@Value("${feature.asup.messagequeue:true}")
	private Boolean isAsupMessageQueueEnabled;

	@Value("${feature.jobmanager:true}")
	private Boolean isJobManagerEnabled;

	/**
	 * The setters let tests or code outside Spring override a toggle after injection; nothing here
	 * reads the property again.
	 */
	public void setIsAutoSupportEnabled(Boolean isAutoSupportEnabled) {
		this.isAutoSupportEnabled = isAutoSupportEnabled;
	}

	public void setIsASUPStageDataProviderEnabled(Boolean isASUPStageDataProviderEnabled) {
		this.isASUPStageDataProviderEnabled = isASUPStageDataProviderEnabled;
	}

	public void setIsAsupMessageQueueEnabled(Boolean isAsupMessageQueueEnabled) {
		this.isAsupMessageQueueEnabled = isAsupMessageQueueEnabled;
	}

	public void setIsJobManagerEnabled(Boolean isJobManagerEnabled) {
		this.isJobManagerEnabled = isJobManagerEnabled;
	}

	public Boolean getIsAutoSupportEnabled() {
		return isAutoSupportEnabled;
	}

	public Boolean getIsASUPStageDataProviderEnabled() {
		return isASUPStageDataProviderEnabled;
	}

	public Boolean getIsAsupMessageQueueEnabled() {
		return isAsupMessageQueueEnabled;
	}

	public Boolean getIsJobManagerEnabled() {
		return isJobManagerEnabled;
	}

}
