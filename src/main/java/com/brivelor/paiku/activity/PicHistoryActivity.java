/*
 * Lists the files in the directory given by FileUtils.getPhotoPathForLockWallPaper() in a
 * three-column grid and lets the user delete them all from the title bar's right button. initData
 * reads the directory once, stores the paths in photoPaths in reverse of the listing order and
 * hands that list to PictureAdapter. A confirmed delete removes the files on disk through the
 * camera FileUtils, then empties photoPaths and refreshes the grid.
 */
package com.brivelor.paiku.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jianjin.camera.utils.FileUtils;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.PictureAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.brivelor.paiku.view.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicHistoryActivity extends AppBaseActivity {
    private TitleView titleView;
    private RecyclerView historyList;
    private File photoDir;
    /**
     * Absolute paths in reverse listing order; null if the directory could not be listed.
     */
    private List<String> photoPaths;
    private PictureAdapter pictureAdapter;

    @Override
    public int setViewId() {
        return R.layout.activity_pic_history;
    }

    @Override
    public void initData() {
        String photoPath = FileUtils.getPhotoPathForLockWallPaper();
        photoDir = new File(photoPath);
        // listFiles returns null when the path is not a readable directory; the grid, the adapter
        // and the delete action are then all left unset.
        File[] files = photoDir.listFiles();
        if(files != null) {
            photoPaths = new ArrayList<>();

            // Walking from the end reverses listFiles' order: for files a, b, c the grid shows c,
            // b, a.
            for (int i = files.length - 1; i >= 0; i--) {
                photoPaths.add(files[i].getAbsolutePath());
            }
            historyList.setLayoutManager(new GridLayoutManager(this, 3));
            historyList.addItemDecoration(new SpaceItemDecoration(5, 5, 5, 5));
            pictureAdapter = new PictureAdapter(this, photoPaths);
            historyList.setAdapter(pictureAdapter);
            bindTitleActions();

        }
    }

    @Override
    public void initView() {
        titleView = (TitleView) findViewById(R.id.history_title);
        historyList = (RecyclerView) findViewById(R.id.history_list);
    }

    protected void bindTitleActions(){
        titleView.setOnRightClickListener(new TitleView.OnRightClickListener() {
            @Override
            public void onClick(View v) {
                // No dialog appears when there is nothing to delete.
                if(photoPaths != null && photoPaths.size() > 0){
                    DialogUtil.showConfirmDialog(PicHistoryActivity.this, "确定删除所有历史记录？", null, new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Fully qualified because the imported FileUtils from com.jianjin has
                            // the same simple name.
                            com.brivelor.paiku.util.camera.FileUtils.getInstance().deleteFiles(photoDir);
                            if(pictureAdapter != null) {
                                // Clearing the list that was given to the adapter and then
                                // notifying it empties the grid without building a new adapter.
                                photoPaths.clear();
                                pictureAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onCancel() {}
                    });
                }
            }
        });
    }
}
