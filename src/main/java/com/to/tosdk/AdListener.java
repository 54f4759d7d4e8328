/*
 * Marker interface extending BaseListener without adding any methods.
 */
package com.to.tosdk;

public interface AdListener extends BaseListener {
}
