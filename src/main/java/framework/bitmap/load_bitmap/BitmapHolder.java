/*
 * A single instance is built eagerly and returned by every getBitmapHolder call; startServiceImpl
 * ignores both arguments and returns at once.
 */
package framework.bitmap.load_bitmap;

/**
 * AppConntroller 每次取应用时都会调用 startServiceImpl。该服务在本应用中没有可见的作用，
 * 所以这里只保留单例，调用多少次都不产生效果。
 */
public class BitmapHolder {

    private static final BitmapHolder instance = new BitmapHolder();

    public static BitmapHolder getBitmapHolder() {
        return instance;
    }

    public void startServiceImpl(String targetPackage, int mode) {
    }
}
