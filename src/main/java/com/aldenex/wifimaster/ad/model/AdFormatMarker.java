/*
 * An empty class with no fields, methods or behaviour.
 */
package com.aldenex.wifimaster.ad.model;

@SuppressWarnings("WeakerAccess")
public class AdFormatMarker {
}
