/*
 * Declares no members, so it carries no data or behaviour.
 */
package com.aldenex.wifimaster.ad.model;

public class AdSlotMarker {
}
