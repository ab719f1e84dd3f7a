package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT (Tencent) SDK native express ad: only named by a field, never loaded.
 */
public class NativeExpressAD {
}
