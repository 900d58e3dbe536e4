/*
 * Holds a named action and a list of listeners. Adding and removing lock the instance. Firing
 * copies the list under the same lock and then calls each listener outside it, so a listener may
 * add or remove listeners during a fire; such changes take effect from the next fire.
 */
package com.borland.internetbeans;

import java.util.ArrayList;
import java.util.List;

/**
 * Submit support shared by the submit controls: the named action and the listeners. Copies of a
 * control made for sessions share it, so listeners of a registered control hear every session.
 */
class SubmitSupport {
  private String namedAction;
  /**
   * An ArrayList keeps duplicates, so a listener added twice is called twice, and each remove
   * drops one occurrence.
   */
  private List listeners = new ArrayList();

  String getNamedAction() {
    return namedAction;
  }

  void setNamedAction(String value) {
    namedAction = value;
  }

  synchronized void addSubmitListener(SubmitListener listener) {
    listeners.add(listener);
  }

  synchronized void removeSubmitListener(SubmitListener listener) {
    listeners.remove(listener);
  }

  void fireSubmitPerformed(SubmitEvent submitEvent) {
    Object[] targets;
    synchronized (this) {
      // Taking a snapshot means no lock is held while listener code runs.
      targets = listeners.toArray();
    }
    for (int i = 0; i < targets.length; i++)
      ((SubmitListener)targets[i]).submitPerformed(submitEvent);
  }
}
