// Stand-in for LRecyclerView (com.github.jdsjlzx) OnItemClickListener: a tap on a row of the wrapped adapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
