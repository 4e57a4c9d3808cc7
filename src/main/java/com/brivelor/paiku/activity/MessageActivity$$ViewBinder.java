/*
 * Binds MessageActivity's four views by resource ID, casting each required view into the matching
 * target field. It also sends clicks on the back icon to the activity's onClick through a
 * debouncing listener. unbind sets the same four fields back to null, so the activity no longer
 * holds those views.
 */
package com.brivelor.paiku.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivelor.paiku.R;
import com.brivelor.paiku.view.MyRecyclerView;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView fails when the ID is absent from the layout. The quoted description names
      // the field and method in that failure message.
      view = finder.findRequiredView(source, R.id.message_iv_back, "field 'messageIvBack' and method 'onClick'");
      target.messageIvBack = finder.castView(view, R.id.message_iv_back, "field 'messageIvBack'");
      // The debouncing listener suppresses rapid repeat taps, so onClick is not fired twice by a
      // double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // The target's onClick takes no arguments, so the clicked view p0 is dropped.
          target.onClick();
        }
      });
      target.messageTvTitle = finder.castView(finder.findRequiredView(source, R.id.message_tv_title, "field 'messageTvTitle'"), R.id.message_tv_title, "field 'messageTvTitle'");
      target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recom_rv_list, "field 'mRecyclerView'"), R.id.recom_rv_list, "field 'mRecyclerView'");
      target.noResult = finder.castView(finder.findRequiredView(source, R.id.on_result, "field 'noResult'"), R.id.on_result, "field 'noResult'");
    }

    @Override public void unbind(T target) {
      target.messageIvBack = null;
      target.messageTvTitle = null;
      target.mRecyclerView = null;
      target.noResult = null;
    }
  }
