/*
 * Shows a single message: initData reads the CommonBean passed under the "commonBean" intent extra
 * and puts its title and content into the two text views bound in initView.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.CommonBean;

public class MsgDetailsActivity extends BaseActivity {

    @Bind(R.id.msg_tv_title)
    TextView msgTvTitle;
    @Bind(R.id.msg_tv_des)
    TextView msgTvDes;
    @Bind(R.id.activity_msg_details)
    LinearLayout activityMsgDetails;

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg_details;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // Callers must put a CommonBean under "commonBean". Without it the cast yields null and
        // getTitle throws.
        CommonBean serializableExtra = (CommonBean) intent.getSerializableExtra("commonBean");
        msgTvTitle.setText(serializableExtra.getTitle());
        msgTvDes.setText(serializableExtra.getContent());

    }


}
