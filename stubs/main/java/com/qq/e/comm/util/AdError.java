// Stand-in for the GDT ad SDK's AdError (no registry serves the SDK). The stand-in ads never fail,
// so nothing creates one.
package com.qq.e.comm.util;

public class AdError {
}
