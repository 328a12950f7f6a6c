/*
 * Holds the cryptoKey property value. It has no default, so the placeholder must resolve when this
 * bean is created.
 */
package com.soltevo.cro.commons.crypto.configuration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ConfigProperties {
	
	@Value("${cryptoKey}")
	private String cryptoKey;
	
	public String getCryptoKey() {
		return cryptoKey;
	}
	
	public void setCryptoKey(String cryptoKey) {
		this.cryptoKey = cryptoKey;
	}

}
