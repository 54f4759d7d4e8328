/*
 * Has no fields or methods, so it carries no data.
 */
package com.aldenex.wifimaster.ad.model;

public class EmptyAdModel {
}
