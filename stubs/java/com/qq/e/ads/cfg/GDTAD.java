// Stand-in for GDT's GDTAD marker class (the app only logs its name).
package com.qq.e.ads.cfg;

public class GDTAD {
}
