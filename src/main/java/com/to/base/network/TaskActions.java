/*
 * Two action-name constants, each equal to its own name.
 */
package com.to.base.network;

public class TaskActions {

    public static final String GET_TASKS = "GET_TASKS";

    public static final String SUBMIT_TASKS = "SUBMIT_TASKS";
}
