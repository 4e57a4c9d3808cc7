/*
 * Binds MsgDetailsActivity's title view, description view and root layout by resource ID, casting
 * each required view into the matching target field. unbind sets those three fields back to null.
 * A missing ID makes findRequiredView fail, with the quoted field name in its message.
 */
package com.brivelor.paiku.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class MsgDetailsActivity$$ViewBinder<T extends MsgDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      target.msgTvTitle = finder.castView(finder.findRequiredView(source, R.id.msg_tv_title, "field 'msgTvTitle'"), R.id.msg_tv_title, "field 'msgTvTitle'");
      target.msgTvDes = finder.castView(finder.findRequiredView(source, R.id.msg_tv_des, "field 'msgTvDes'"), R.id.msg_tv_des, "field 'msgTvDes'");
      target.activityMsgDetails = finder.castView(finder.findRequiredView(source, R.id.activity_msg_details, "field 'activityMsgDetails'"), R.id.activity_msg_details, "field 'activityMsgDetails'");
    }

    @Override public void unbind(T target) {
      target.msgTvTitle = null;
      target.msgTvDes = null;
      target.activityMsgDetails = null;
    }
  }
