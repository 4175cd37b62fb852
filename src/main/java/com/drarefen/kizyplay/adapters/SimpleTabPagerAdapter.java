/*
 * Pager adapter whose pages and tab titles come from addFragment calls, kept in two parallel lists
 * so that page i uses the i-th fragment and title. The page count follows the fragment list.
 * Adding pages after the pager is attached requires notifyDataSetChanged.
 */
package com.drarefen.kizyplay.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleTabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> m_list_fragments = new ArrayList<>();
    private List<String> m_list_titles = new ArrayList<>();

    public SimpleTabPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    /**
     * Adds the title and the fragment together so both lists keep the same length and stay
     * index-aligned for getItem and getPageTitle.
     */
    public void addFragment(String p_title, Fragment p_fragment) {
        m_list_titles.add(p_title);
        m_list_fragments.add(p_fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return m_list_fragments.get(position);
    }

    @Override
    public int getCount() {
        return m_list_fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return m_list_titles.get(position);
    }
}
