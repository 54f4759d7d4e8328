// Stand-in for GDT's video ad validity.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID, SHOWED, OVERDUE
}
