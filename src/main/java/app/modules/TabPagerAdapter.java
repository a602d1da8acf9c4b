/*
 * Holds the fragments and titles for a tabbed pager in two parallel lists, served in the order
 * they were added.
 */
package app.modules;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();

    public TabPagerAdapter (FragmentManager fm) {
        super(fm);
    }

    /**
     * Adding to both lists together keeps a fragment and its title at the same index; adding after
     * the pager is attached needs notifyDataSetChanged for the new count to take effect.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Returns the fragment at pos, or null only if a null fragment was added; an index out of
     * range throws from List.get.
     */
    public Fragment getFragment(int pos) {
        Fragment fragment = fragments.get(pos);
        if (fragment != null) {
            return fragment;
        }
        return null;
    }
}
