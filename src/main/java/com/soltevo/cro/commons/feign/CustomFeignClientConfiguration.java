/*
 * Registers the injected CustomFeignRetryer as the Retryer bean, so Feign clients built with this
 * configuration pause and retry according to that retryer's strategy.
 */
package com.soltevo.cro.commons.feign;

import feign.Retryer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CustomFeignClientConfiguration {

  private CustomFeignRetryer customFeignRetryer;

  @Autowired
  public CustomFeignClientConfiguration(CustomFeignRetryer customFeignRetryer) {

    this.customFeignRetryer = customFeignRetryer;

  }

  @Bean
  public Retryer retryer() {
    return customFeignRetryer;
  }

}
