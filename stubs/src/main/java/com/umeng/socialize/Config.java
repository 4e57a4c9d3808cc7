// Stand-in for Umeng share's Config (com.umeng.socialize): the dialog the SDK shows while it shares.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

    public static Dialog dialog;
}
