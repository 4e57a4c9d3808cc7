/*
 * Shows a swipeable stack of recommended items loaded from the server, records the right-swiped
 * ones and sends them back before moving on to MainActivity. initData reads the login flag,
 * requests the list with tag 2076 and wires the fling listener. onSuccess then puts a placeholder
 * card in front of the server items and slides the stack in. Each swipe moves the head of cards
 * into currentBean, and a right exit copies it into passedBeans unless it is the placeholder. When
 * the stack runs out, a logged-in user triggers submitPassed (tag 2077), while others see the
 * no-result layout. A successful submit, any request error, the pass and close buttons and the
 * back key all end in exitToMain.
 */
package com.brivelor.paiku.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.IndividuationAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.IndividuationBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.DoubleUtil;
import com.brivelor.paiku.view.KickBackAnimator;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import paiku.brivelor.com.viewlibrary.SwipeFlingAdapterView;

/**
 * Listens for clicks and touches on the two arrow images: a touch only animates the image's scale,
 * while the click performs the actual swipe.
 */
public class IndividuationActivity extends AppBaseActivity implements View.OnClickListener, View.OnTouchListener {
    private SwipeFlingAdapterView flingView;
    private IndividuationAdapter adapter;
    private ImageView leftImage;
    private ImageView rightImage;
    private RelativeLayout noResultLayout;
    private LinearLayout cardsLayout;
    private LinearLayout buttonLayout;
    private TextView loginText;
    /**
     * Shared with the adapter built in initData, so adding or removing here changes what the fling
     * view shows after notifyDataSetChanged; index 0 is the top card.
     */
    private List<IndividuationBean> cards = new ArrayList<>();
    /**
     * The card most recently taken off the stack by removeFirstObjectInAdapter; it stays null
     * until the first removal.
     */
    private IndividuationBean currentBean;
    /**
     * Right-swiped cards in swipe order, later sent as "list" by submitPassed; left swipes never
     * add to it.
     */
    private List<IndividuationBean> passedBeans = new ArrayList<>();
    /**
     * Makes the hiding of loginText and the button slide-in happen only on the first removal.
     */
    private boolean hasSwiped;
    /**
     * Cached login flag from shared preferences, refreshed in initData and onResume; it decides
     * what happens when the stack empties.
     */
    private boolean loggedIn;
    /**
     * Set only by the individuation_create and individuation_create_login clicks; onResume submits
     * when it is true and the login flag reads true.
     */
    private boolean returningFromLogin;

    @Override
    public void initData() {
        // Reads "isLogin" from the "brivelor_account_set" preferences. loginText is used right
        // after, so initView must already have assigned the views.
        loggedIn = (boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (loggedIn){
            loginText.setVisibility(View.GONE);
        }
        // Only sends the request; the adapter below wraps the same, still empty, list, which
        // onSuccess fills later.
        loadCards();
        adapter = new IndividuationAdapter(this, cards);
        flingView.setAdapter(adapter);
        flingView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // Takes the top card; onRightCardExit reads whatever this line last stored.
                currentBean = cards.remove(0);
                adapter.notifyDataSetChanged();
                // 首次滑动时显示底部按钮
                if (!hasSwiped) {
                    loginText.setVisibility(View.GONE);
                    animateButtons();
                    hasSwiped = true;
                }
                // Example: three server items plus the placeholder make four cards, and the fourth
                // removal brings the size to 0 and takes this branch.
                if (cards.size() == 0) {
                    if (!loggedIn) {
                        cardsLayout.setVisibility(View.GONE);
                        animateNoResult();
                    } else {
                        submitPassed();
                    }
                }
            }

            @Override
            public void onLeftCardExit(Object o) {
                //左滑
                setViewScale(leftImage, 0);
            }

            @Override
            public void onRightCardExit(Object o) {
                //右滑
                setViewScale(rightImage, 0);
                // The placeholder added in onSuccess carries this name, so swiping it right
                // records nothing.
                if (!"开始刷一下".equals(currentBean.getName())) {
                    passedBeans.add(currentBean);
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int i) {
            }

            @Override
            public void onScroll(float v) {
                // The magnitude of v goes to the image on the side being dragged and the other
                // gets 0; for example, v = -0.4 gives leftImage 0.4 and rightImage 0.
                setViewScale(leftImage, v < 0 ? -v : 0);
                setViewScale(rightImage, v > 0 ? v : 0);
            }
        });
        flingView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int i, Object o) {
            }
        });
    }


    @Override
    public void initView() {
        // Every view assigned here is used by initData and the listeners, so this must run before
        // them.
        flingView = (SwipeFlingAdapterView) findViewById(R.id.frame);
        leftImage = (ImageView) findViewById(R.id.indviduation_left);
        rightImage = (ImageView) findViewById(R.id.indviduation_right);
        cardsLayout = (LinearLayout) findViewById(R.id.individuation_ll);
        noResultLayout = (RelativeLayout) findViewById(R.id.no_result_tv);
        buttonLayout = (LinearLayout) findViewById(R.id.individuation_button);
        loginText = (TextView) findViewById(R.id.individuation_login);
        leftImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        leftImage.setOnTouchListener(this);
        rightImage.setOnTouchListener(this);
        loginText.setOnClickListener(this);
        findViewById(R.id.individuation_pass).setOnClickListener(this);
        findViewById(R.id.individuation_close).setOnClickListener(this);
        findViewById(R.id.individuation_create).setOnClickListener(this);
        findViewById(R.id.individuation_create_login).setOnClickListener(this);
    }

    /**
     * 获取推荐列表数据
     */
    private void loadCards() {
        Request request = new Request();
        // The same tag is passed to go, and onSuccess and onError switch on it to route the
        // response.
        request.setTag(2076);
        request.setData(URLConstant.buildUserParams());
        go(2076, request, false, R.string.prompt);

    }

    /**
     * 提交数据
     */
    private void submitPassed() {
        Request request = new Request();
        request.setTag(2077);
        Map<String, Object> paramsMap = URLConstant.buildUserParams();
        // The right-swiped beans are sent under "list" next to the common user parameters.
        paramsMap.put("list", passedBeans);
        request.setData(paramsMap);
        go(2077, request, true, R.string.prompt);

    }

    @Override
    public int setViewId() {
        return R.layout.activity_individuation;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.individuation_pass:
                // The pass button, the close button and the back key all leave the screen the same
                // way.
                exitToMain();
                break;
            case R.id.indviduation_left:
                // The top card's listener drives the same exit callbacks as a drag, so a click
                // also removes the card and, on the right, records it.
                flingView.getTopCardListener().selectLeft();
                break;
            case R.id.indviduation_right:
                flingView.getTopCardListener().selectRight();
                break;
            case R.id.individuation_login:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("entry_tag", "individuation_login_register");
                startActivity(intent);
                break;
            case R.id.individuation_close:
                exitToMain();
                break;
            case R.id.individuation_create:
                // Lets onResume submit passedBeans once this screen is shown again after
                // registration.
                returningFromLogin = true;
                Intent i = new Intent(this, RegisterActivity.class);
                i.putExtra("entry_tag", "individuation_login_register");
                startActivity(i);
                break;
            case R.id.individuation_create_login:
                returningFromLogin = true;
                Intent intent1 = new Intent(this, LoginActivity.class);
                intent1.putExtra("entry_tag", "individuation_login_register");
                startActivity(intent1);
                break;
        }
    }

    /**
     * 跳转到个性化首页
     */
    private void exitToMain() {
        // Posts "individuation_refresh" on the default EventBus before starting MainActivity and
        // finishing this screen.
        EventBus.getDefault().post(new MessageEvent("individuation_refresh"));
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes loggedIn so that a login made elsewhere changes the stack-empty branch from
        // the no-result layout to submitPassed.
        loggedIn = (boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (returningFromLogin) {
            boolean loginSuccess = (boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
            if (loginSuccess) {
                submitPassed();
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);

        switch ((Integer) response.getTag()) {
            case 2076:
                // The placeholder goes in first so it is the top card, ahead of every server item.
                IndividuationBean bean = new IndividuationBean();
                bean.setName("开始刷一下");
                cards.add(bean);
                // An unchecked cast: the response data for this tag must be a List of
                // IndividuationBean.
                cards.addAll((List<IndividuationBean>) response.getData());
                adapter.notifyDataSetChanged();
                animateCards();
                break;
            case 2077:
                // Stores is_individualization as true before leaving, and only after a successful
                // submit.
                SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "is_individualization", true);
                exitToMain();
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            // A failed load or submit still sends the user on to MainActivity rather than leaving
            // an empty screen.
            case 2076:
                exitToMain();
                break;
            case 2077:
                exitToMain();
                break;
        }
    }

    private void setViewScale(View view, float scale) {
        // The result is the "add" of 1 and the "multiply" of scale and 0.3, and it is applied
        // equally to both axes. The card-exit callbacks pass 0 to reset the image after a swipe.
        float floatNum = 0.3f;
        float add = DoubleUtil.calculate(scale, floatNum, "multiply");
        float end = DoubleUtil.calculate(1f, add, "add");
        view.setScaleX(end);
        view.setScaleY(end);
    }

    /**
     * ACTION_DOWN grows the touched image from 1 to 1.3, and ACTION_UP shrinks it back from 1.3 to
     * 1, each over 100 ms.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.indviduation_left:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int objScaleX = 1;
                    int objScaleY = 1;
                    ObjectAnimator animX = ObjectAnimator.ofFloat(leftImage, "scaleX", 1.3f, objScaleX);
                    animX.setDuration(100);
                    ObjectAnimator animY = ObjectAnimator.ofFloat(leftImage, "scaleY", 1.3f, objScaleY);
                    animY.setDuration(100);
                    animX.start();
                    animY.start();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int objScaleX = 1;
                    int objScaleY = 1;
                    float scaleX = 1.3f;
                    float scaleY = 1.3f;
                    ObjectAnimator animX = ObjectAnimator.ofFloat(leftImage, "scaleX", objScaleX, scaleX);
                    animX.setDuration(100);
                    ObjectAnimator animY = ObjectAnimator.ofFloat(leftImage, "scaleY", objScaleY, scaleY);
                    animY.setDuration(100);
                    animX.start();
                    animY.start();

                }
                break;
            case R.id.indviduation_right:
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int objScaleX = 1;
                    int objScaleY = 1;
                    ObjectAnimator animX = ObjectAnimator.ofFloat(rightImage, "scaleX", 1.3f, objScaleX);
                    animX.setDuration(100);
                    ObjectAnimator animY = ObjectAnimator.ofFloat(rightImage, "scaleY", 1.3f, objScaleY);
                    animY.setDuration(100);
                    animX.start();
                    animY.start();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int objScaleX = 1;
                    int objScaleY = 1;
                    float scaleX = 1.3f;
                    float scaleY = 1.3f;
                    ObjectAnimator animX = ObjectAnimator.ofFloat(rightImage, "scaleX", objScaleX, scaleX);
                    animX.setDuration(100);
                    ObjectAnimator animY = ObjectAnimator.ofFloat(rightImage, "scaleY", objScaleY, scaleY);
                    animY.setDuration(100);
                    animX.start();
                    animY.start();

                }
                break;

        }
        // Returning false leaves the event unconsumed, so the click listener still receives it and
        // performs the swipe.
        return false;
    }

    /**
     * Shows the card stack and slides it up from 1000 px below to 0 over 300 ms, using a
     * KickBackAnimator with its own 350 duration as the evaluator.
     */
    private void animateCards() {
        flingView.setVisibility(View.VISIBLE);
        int from = 1000;
        int to = 0;
        ValueAnimator bounceAnim = ObjectAnimator.ofFloat(flingView, "translationY", from, to);
        long bounceAnimDuration = 300;
        bounceAnim.setDuration(bounceAnimDuration);
        KickBackAnimator kickAnimator = new KickBackAnimator();
        float AnimatorDuration = 350.0f;
        kickAnimator.setDuration(AnimatorDuration);
        bounceAnim.setEvaluator(kickAnimator);
        bounceAnim.start();
    }

    /**
     * Runs the same slide-in as animateCards, applied to the bottom button bar; it is called once,
     * on the first swipe.
     */
    private void animateButtons() {
        buttonLayout.setVisibility(View.VISIBLE);
        int from = 1000;
        int to = 0;
        ValueAnimator bounceAnim = ObjectAnimator.ofFloat(buttonLayout, "translationY", from, to);
        long bounceAnimDuration = 300;
        bounceAnim.setDuration(bounceAnimDuration);
        KickBackAnimator kickAnimator = new KickBackAnimator();
        float AnimatorDuration = 350.0f;
        kickAnimator.setDuration(AnimatorDuration);
        bounceAnim.setEvaluator(kickAnimator);
        bounceAnim.start();
    }

    /**
     * Runs the same slide-in for the no-result layout, which is shown only when a logged-out user
     * empties the stack.
     */
    private void animateNoResult() {
        noResultLayout.setVisibility(View.VISIBLE);
        int from = 1000;
        int to = 0;
        ValueAnimator bounceAnim = ObjectAnimator.ofFloat(noResultLayout, "translationY", from, to);
        long bounceAnimDuration = 300;
        bounceAnim.setDuration(bounceAnimDuration);
        KickBackAnimator kickAnimator = new KickBackAnimator();
        float AnimatorDuration = 350.0f;
        kickAnimator.setDuration(AnimatorDuration);
        bounceAnim.setEvaluator(kickAnimator);
        bounceAnim.start();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it posts the refresh event and opens
        // MainActivity, just like close.
        exitToMain();

    }
}
