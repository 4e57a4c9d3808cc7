// Stand-in for Umeng share's WBShareCallBackActivity (com.umeng.socialize): the activity Weibo returns to after a share.
// No Weibo client is installed here, so it has nothing to hand on and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
