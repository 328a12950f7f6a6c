package com.soltevo.cro.commons.messagequeue;

/**
 * Checked exception thrown when a queue's URL cannot be found.
 */
public class QueueNotFoundException extends Exception {

  private static final long serialVersionUID = 1L;

  public QueueNotFoundException(String message) {
    super(message);
  }

}
