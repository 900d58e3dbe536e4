/*
 * Holds a lookup map, renderables and an object map; code outside the class must construct it with
 * an AccessMarker.
 */
package com.borland.internetbeans;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class RenderState implements Serializable {
  Map lookup = new HashMap();
  Renderable[] renderables;
  Map objects;

  RenderState(AccessMarker marker) {this();}
  private RenderState() {objects = new HashMap();}
}
