/*
 * Hosts three report pages in a tabbed ViewPager and sets up the shared MainActivity toolbar for
 * them. onCreateView builds the pages through the child fragment manager and links the TabLayout
 * to the pager. onPrepareOptionsMenu hides the activity's menu actions; it is only called because
 * onCreate calls setHasOptionsMenu.
 */
package com.evroro.dmsmms.ux.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.ux.adapter.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * Sell-out report: the pages over table ReportSellOut in tabs, sales, coverage and quantity.
 */
public class ReportSellOutFragment extends Fragment {
    private ViewPager viewPager;
    private TabLayout tab;

    public static ReportSellOutFragment newInstance() {
        ReportSellOutFragment fragment = new ReportSellOutFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_sellout, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Báo cáo Sell-out");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        viewPager = view.findViewById(R.id.viewpager);
        tab = view.findViewById(R.id.tabs);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        // The first two tabs share ReportSellOutSalesFragment and differ only in the index, 0 or
        // 1, passed to newInstance. Tab order follows the order of the addFrag calls.
        adapter.addFrag(ReportSellOutSalesFragment.newInstance(0), "Doanh số");
        adapter.addFrag(ReportSellOutSalesFragment.newInstance(1), "Độ phủ");
        adapter.addFrag(ReportSellOutQuantityFragment.newInstance(), "Sản lượng");
        viewPager.setAdapter(adapter);
        // setupWithViewPager makes one tab from each page title given to addFrag and keeps the
        // selected tab and page in step.
        tab.setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The activity's menu must contain all six ids, because findItem returns null for an
        // absent id.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
