/*
 * Called by SubmitSupport once for each time the listener was registered.
 */
package com.borland.internetbeans;

import java.util.EventListener;

/**
 * Told when a form is posted with the submit control it listens to.
 */
public interface SubmitListener extends EventListener {
  void submitPerformed(SubmitEvent event);
}
