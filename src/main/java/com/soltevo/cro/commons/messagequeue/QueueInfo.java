/*
 * Collects key-value details about a queue in a map that is created on the first add. Blank keys
 * are rejected, and getQueueDetails returns null until something has been added.
 */
package com.soltevo.cro.commons.messagequeue;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class QueueInfo {

  Map<String, Object> queueDetails;

  public void add(String key, Object value) {
    if (StringUtils.isBlank(key)) {
      throw new IllegalArgumentException("Key not provided");
    }

    if (queueDetails == null) {
      queueDetails = new HashMap<>();
    }

    queueDetails.put(key, value);
  }

  public Map<String, Object> getQueueDetails() {
    return queueDetails;
  }

}
