/*
 * Empty marker interface; implementers take on no methods.
 */
package com.to.tosdk;

public interface BaseListener {
}
