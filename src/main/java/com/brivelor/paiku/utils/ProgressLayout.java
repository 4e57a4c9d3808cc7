/*
 * Keeps one loading view, built when the class loads, whose ImageView runs the progress_loading
 * frame animation; the view and its drawable sit in public static fields shared by all callers.
 */
package com.brivelor.paiku.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.controller.App;

/**
 * @描述 加载中进度动画布局的单例
 */

public class ProgressLayout {
    /**
     * Created eagerly when the class loads, so the App must already be created before
     * first use.
     */
    private static ProgressLayout progressLayout = new ProgressLayout();
    /**
     * Set only by the constructor; as a single View it can be attached to only one parent at a
     * time.
     */
    public static View view ;
    public static AnimationDrawable animationDrawable;

    private ProgressLayout(){
         view=getProgressLayout();
    }

    public static ProgressLayout getSingleton() {
        return progressLayout;
    }

    /**
     * Each call inflates a new view and overwrites animationDrawable but not the static view; the
     * cast throws unless progress_loading is an animation drawable.
     */
    public  View getProgressLayout(){
        LayoutInflater inflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_progress_dialog,null);
        ImageView imageView = (ImageView)view.findViewById(R.id.progress);
        imageView.setImageResource(R.drawable.progress_loading);
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        return view;
    }
}
