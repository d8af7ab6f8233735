/*
 * Supplies the nine pages of a ViewPager. The titles array fixes both the page count and each
 * page's title. getItem maps each position to a fragment factory and passes that page's title.
 */
package com.draleren.pishbin;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class PagerAdapter extends FragmentPagerAdapter {

    /**
     * Each title's index must equal the getItem case that builds its fragment, or pages and titles
     * would no longer match.
     */
    protected static final String[] titles = {"فروشگاه", "تنظیمات", "رویدادها",
            "پیشنهاد ویژه", "راهنما", "گام‌های ماه", "اوقات شرعی", "قبله‌یابی", "هواشناسی"};
    /**
     * Set once from titles.length, so getCount reports 9 and the pager only asks for positions 0
     * to 8.
     */
    private int pageCount = titles.length;

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // For positions 0 to 8 the modulo leaves the index unchanged: position 3 gives
                // titles[3].
                return SaleFragment.newInstance(titles[position % titles.length]);
            case 1:
                return SettingsFragment.newInstance(titles[position % titles.length]);
            case 2:
                return InAppAdFragment.newInstance(titles[position % titles.length]);
            case 3:
                return PishnahadFragment.newInstance(titles[position % titles.length]);
            case 4:
                return HelpFragment.newInstance(titles[position % titles.length]);
            case 5:
                return MoonFragment.newInstance(titles[position % titles.length]);
            case 6:
                return OghatFragment.newInstance(titles[position % titles.length]);
            case 7:
                return CompassFragment.newInstance(titles[position % titles.length]);
            case 8:
                return WeatherFragment.newInstance(titles[position % titles.length]);
        }
        // Any position outside 0 to 8 returns null. getCount keeps the pager from requesting one.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps out-of-range positions onto a title, for example position 10 gives
        // titles[1].
        return titles[position % titles.length];
    }

}
