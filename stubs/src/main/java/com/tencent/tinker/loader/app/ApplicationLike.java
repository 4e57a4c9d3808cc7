// Stand-in for Tinker's ApplicationLike (com.tencent.tinker): the application as the hot-patch loader sees it.
package com.tencent.tinker.loader.app;

public class ApplicationLike {
}
