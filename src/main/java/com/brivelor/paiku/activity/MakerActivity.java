/*
 * Shows the maker page: the user's head image, join count and earnings, and a layout that differs
 * for makers and non-makers. All of these are read from shared preferences under
 * brivelor_account_set. On start it registers with EventBus, clears the pending
 * maker_login_register value, draws the view and fetches the banner image's size so the banner
 * keeps its aspect ratio. A "refreshMaker" event triggers a maker info request, and its success
 * redraws the page. The main button sends non-makers to payment and makers to a QR share screen.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.ImageInfoBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.view.RoundImageView;
import com.brivelor.paiku.view.UnderlineTextView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakerActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Cached from preferences by refreshView and read by onClick to choose the main button's
     * target. It keeps the last drawn value until refreshView runs again.
     */
    private boolean isMaker;

    private TextView titleView;
    private Button goButton;
    private LinearLayout contentLayout;
    //head
    private RoundImageView headImage;
    private ImageView defaultImage;
    private UnderlineTextView joinMakerNum;
    private UnderlineTextView makerMoney;
    private LinearLayout isMakerLayout;
    private LinearLayout noMakerLayout;
    private ImageView haveImage;
    private TextView noMakerText;

    private TextView recomView;

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent message) {
        // Only "refreshMaker" is acted on. POSTING delivers on the thread that posted the event,
        // so the request starts on that thread.
        if (message.getMessage().equals("refreshMaker")) {
            requestMakerInfo();
        }
    }

    @Override
    public void initData() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // Clears the referral pkId that MainActivity stores before sending an unregistered user to
        // registration, so the value is spent once this page is reached.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "maker_login_register", "");

        refreshView();
        requestBannerInfo();
    }

    /**
     * init View
     */
    @Override
    public void initView() {
        titleView = findViewById(R.id.maker_title);
        goButton = findViewById(R.id.maker_go);
        contentLayout = findViewById(R.id.maker_ll);
        headImage = findViewById(R.id.maker_head);
        defaultImage = findViewById(R.id.maker_default_iv);
        joinMakerNum = findViewById(R.id.join_maker_num);
        makerMoney = findViewById(R.id.maker_money);

        isMakerLayout = findViewById(R.id.maker_is_ll);
        noMakerLayout = findViewById(R.id.maker_no_ll);
        haveImage = findViewById(R.id.maker_have_iv);
        noMakerText = findViewById(R.id.maker_no_tv);

        recomView = findViewById(R.id.maker_recom);

        makeBold(titleView);
        makeBold(noMakerText);

        goButton.setOnClickListener(this);
        recomView.setOnClickListener(this);
        findViewById(R.id.maker_iv_back).setOnClickListener(this);
    }

    private void requestMakerInfo() {
        Request request = new Request();
        request.setTag(2043);

        Map map = URLConstant.buildUserParams();
        // Sends the user id from preferences as "id", together with the common user parameters.
        map.put("id", SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING));
        request.setData(map);
        go(2043, request, true, R.string.prompt);
    }

    private void requestBannerInfo() {
        Request request = new Request();
        request.setTag(2094);
        // The ?imageInfo suffix asks for the image's dimensions instead of the image itself. The
        // reply is read as an ImageInfoBean.
        request.setUri("https://" + URLConstant.picHost + "img/marker_info.png?imageInfo");
        go(2094, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2043:
                // Redraws from shared preferences; this branch reads nothing from the response.
                refreshView();
                break;
            case 2094:
                int margin = defaultImage.getWidth();

                ImageInfoBean imageInfoBean = (ImageInfoBean) response.getData();

                // Scales the banner's height to the view's current width. Example: a width of 1080
                // px and a 750×1200 image give 1080 × 1.6 = 1728 px. A width of 0, before layout,
                // gives height 0, and the layout params are left alone.
                int height = (int) (margin * ((double) imageInfoBean.getHeight() / imageInfoBean.getWidth()));
                if (height != 0) {
                    ViewGroup.LayoutParams layoutParams = defaultImage.getLayoutParams();
                    layoutParams.height = height;
                    defaultImage.setLayoutParams(layoutParams);
                }

                // Loads the plain image URL without using Picasso's memory cache and without
                // reading the HTTP disk cache, so a replaced server image appears on the next
                // load. RGB_565 uses 2 bytes per pixel instead of 4.
                Picasso.get()
                        .load(String.valueOf("https://" + URLConstant.picHost + "img/marker_info.png"))
                        .config(Bitmap.Config.RGB_565)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)
                        .noFade().
                        into(defaultImage);
                break;

        }
    }


    private void refreshView() {
        // Every value comes from preferences rather than from a response, so the page shows
        // whatever was last stored.
        isMaker = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "is_maker", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        String headUri = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "userHeaderImg", SharePreferenceUtil.VALUE_IS_STRING);
        // An empty head URI falls back to the default avatar.
        if (CheckUtil.isEmpty(headUri)) {
            headImage.setImageResource(R.mipmap.default_mine_head);
        } else {
            setImage(headImage, headUri);
        }

        // The "" + concatenation turns the stored int into text for setText.
        joinMakerNum.setText("" + SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "maker_join", SharePreferenceUtil.VALUE_IS_INT));
        makerMoney.setText((String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "maker_money", SharePreferenceUtil.VALUE_IS_STRING));

        //判断是不是创客
        if (isMaker) {
            // Makers see their stats, the record link and a share button. Non-makers see the join
            // prompt and a become-maker button.
            noMakerLayout.setVisibility(View.GONE);
            isMakerLayout.setVisibility(View.VISIBLE);
            recomView.setVisibility(View.VISIBLE);
            haveImage.setImageResource(R.mipmap.maker_icon);
            goButton.setText("去分享");
        } else {
            noMakerLayout.setVisibility(View.VISIBLE);
            isMakerLayout.setVisibility(View.GONE);
            recomView.setVisibility(View.GONE);
            haveImage.setImageResource(R.mipmap.maker_icon_false);
            goButton.setText("成为创客");
        }

    }

    private void makeBold(TextView textView) {
        // Fake bold thickens the glyph strokes through the paint, so no bold typeface is needed.
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_maker;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maker_iv_back:
                finish();
                break;
            case R.id.maker_recom:
                startActivity(new Intent(MakerActivity.this, MakerRecordActivity.class));
                break;
            case R.id.maker_go:
                // Branches on the isMaker value from the last refreshView. Non-makers go to
                // payment, and makers go to QR sharing in "recom" mode.
                if (!isMaker) {
                    startActivity(new Intent(MakerActivity.this, MakerPayActivity.class));
                } else {
                    Intent intent = new Intent(MakerActivity.this, ShareQRCodeActivity.class);
                    intent.putExtra("open_type", "recom");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
