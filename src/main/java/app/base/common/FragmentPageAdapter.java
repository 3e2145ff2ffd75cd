/*
 * Keeps pages and titles in two lists with the same indexes; each add appends to both and tells
 * the pager to refresh. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is
 * resumed, so BaseAppFragment's onFragmentResume marks the page the user sees.
 */
package app.base.common;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : ViewPager 的 Fragment 适配器：页面和标题
 */
public final class FragmentPageAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> fragments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();

    public FragmentPageAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void add(F fragment) {
        // Adds a null title so both lists keep the same length.
        add(fragment, null);
    }

    public void add(F fragment, CharSequence title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null for pages added without a title.
        return titles.get(position);
    }
}
