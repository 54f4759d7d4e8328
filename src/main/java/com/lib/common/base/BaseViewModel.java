/*
 * Common ViewModel superclass that BaseViewModelFragment's VM type is bound to.
 */
package com.lib.common.base;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}
