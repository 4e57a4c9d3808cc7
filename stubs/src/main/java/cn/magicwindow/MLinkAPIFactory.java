// Stand-in for MagicWindow's MLinkAPIFactory: hands out the do-nothing MLink stand-in.
package cn.magicwindow;

import android.content.Context;

public class MLinkAPIFactory {

    public static MLink createAPI(Context context) {
        return MLink.getInstance(context);
    }
}
