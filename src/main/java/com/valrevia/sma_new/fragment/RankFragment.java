/*
 * Sets up a rank list page and shows its empty view while the list has no items. Each time the
 * page becomes visible to the user and a network is available, it queries SmaDb for the last sport
 * record of today's date. The adapter, listener and completion hooks do nothing.
 */
package com.valrevia.sma_new.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;

import com.valrevia.sma_new.R;
import com.valrevia.sma_new.base.BaseFragment;
import com.valrevia.sma_new.biz.SmaDb;
import com.valrevia.sma_new.utils.FormatHelper;
import com.valrevia.sma_new.utils.NetWorkHelper;

import java.util.Date;

public class RankFragment extends BaseFragment {
    private SmaDb mSmaDb;
    private Drawable mPlaceDrawable;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mSmaDb = new SmaDb(mContext);

        // The placeholder avatar is loaded once per init.
        mPlaceDrawable = ContextCompat.getDrawable(mContext, R.drawable.icon_default_avatar);
    }

    @Override
    protected void initView() {
        ListView lv = (ListView) mView.findViewById(R.id.lv);
        // The ListView shows the empty view whenever it has no adapter data.
        lv.setEmptyView(mView.findViewById(R.id.empty));
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initComplete(Bundle savedInstanceState) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (NetWorkHelper.isNetworkAvailable(mContext)) {
                // 获取最后上传时间
                String date = FormatHelper.formatDate(new Date(), "yyyy-MM-dd");
                mSmaDb.queryLastSport(date);
            }
        }
    }
}
