// Stand-in for the GDT ad SDK's banner size (no registry serves the SDK).
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
