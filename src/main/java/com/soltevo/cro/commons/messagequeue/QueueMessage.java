/*
 * Holds a dequeued message: its string attributes, its body, and the provider-specific handle map
 * that deleteMessage takes to remove the message. Setters store the given references as they are,
 * and every field starts out null.
 */
package com.soltevo.cro.commons.messagequeue;

import java.util.Map;

public class QueueMessage {

  private Map<String, String> attributes;
  private Map<String, Object> messageHandle;
  private Object messageBody;

  public Map<String, String> getAttributes() {
    return attributes;
  }

  public Map<String, Object> getMessageHandle() {
    return messageHandle;
  }

  public Object getMessageBody() {
    return messageBody;
  }

  public void setAttributes(Map<String, String> attributes) {
    this.attributes = attributes;
  }

  public void setMessageHandle(Map<String, Object> messageHandle) {
    this.messageHandle = messageHandle;
  }

  public void setMessageBody(Object messageBody) {
    this.messageBody = messageBody;
  }

}
