package com.borland.internetbeans;

/**
 * Marker type passed to the package-private <code>RenderState</code> constructor.
 */
interface AccessMarker {
}
