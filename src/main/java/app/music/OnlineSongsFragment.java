/*
 * Builds one tab per song category from HomeActivity.productslist. Each distinct category name
 * yields a CategoryItem carrying the first uid seen for it, and the items are sorted by uid as a
 * number. An OnlineSongsPagerAdapter then gives each page an OnlineSongFragment for that uid. When
 * productslist is null, a toast appears and the view is returned with no tabs or pager adapter.
 */
package app.music;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model.CategoryItem;
import app.model.SongItem;

import com.google.android.material.tabs.TabLayout;
import com.bridetia.photovideomaker.moviemaker.Movie_Activity.HomeActivity;
import com.bridetia.photovideomaker.moviemaker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OnlineSongsFragment extends Fragment {
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    public Activity hostActivity;
    public ArrayList<String> addedCategories = new ArrayList<>();
    public List<SongItem> products;
    public TabLayout tabs;
    public List<CategoryItem> categories;
    public ViewPager viewPager;

    public class OnlineSongsPagerAdapter extends FragmentPagerAdapter {
        public List<CategoryItem> categories;

        /**
         * tabCount is not stored. The page count always follows the list size.
         */
        public OnlineSongsPagerAdapter(FragmentManager fm, int tabCount, List<CategoryItem> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new OnlineSongFragment built from its category's uid.
            return OnlineSongFragment.newInstance(this.categories.get(position).uid);
        }

        @Override
        public int getCount() {
            return this.categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.categories.get(position).name;
        }
    }

    public OnlineSongsFragment(Activity activity) {
        this.hostActivity = activity;
    }

    public OnlineSongsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_songlayo_1, container, false);
        this.viewPager = view.findViewById(R.id.frameLayout);
        this.tabs = view.findViewById(R.id.tabs);
        // A fresh list each time, so the pager only ever sees the categories of this view.
        this.categories = new ArrayList<>();
        // A recreated view lists every category again
        this.addedCategories.clear();
        this.products = HomeActivity.productslist;
        // A null list leaves the view empty; the toast is wrapped because getActivity may not
        // yield a usable context.
        if (this.products == null) {
            try {
                Toast.makeText(getActivity(), "Some error,Please check your internet and restart app", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
        // One tab per distinct category
        for (int i = 0; i < this.products.size(); i++) {
            // addedCategories keys on the category name.
            if (!this.addedCategories.contains(this.products.get(i).category)) {
                // For products with categories A, A, B, the first A product's uid labels tab A and
                // the second A product is skipped.
                String id = this.products.get(i).uid;
                String category = this.products.get(i).category;
                this.addedCategories.add(this.products.get(i).category);
                CategoryItem categoryItem = new CategoryItem();
                categoryItem.uid = id;
                categoryItem.name = category;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("id   ");
                stringBuilder.append(id);
                String idMessage = stringBuilder.toString();
                stringBuilder = new StringBuilder();
                stringBuilder.append("cat   ");
                stringBuilder.append(category);
                String categoryMessage = stringBuilder.toString();
                this.categories.add(categoryItem);
            }
        }
        // Compares uids parsed as integers, so "10" sorts after "9" rather than after "1"; a uid
        // that is not a number throws NumberFormatException here.
        Collections.sort(this.categories, new Comparator<CategoryItem>() {
            @Override
            public int compare(CategoryItem o1, CategoryItem o2) {
                return Integer.valueOf(o1.uid).intValue() - Integer.valueOf(o2.uid).intValue();
            }
        });
        FragmentPagerAdapter onlineSongsPagerAdapter = new OnlineSongsPagerAdapter(getChildFragmentManager(), this.tabs.getTabCount(), this.categories);
        for (int tabPosition = 0; tabPosition < this.categories.size(); tabPosition++) {
            TabLayout.Tab newTab = this.tabs.newTab();
            newTab.setText(this.categories.get(tabPosition).name);
            this.tabs.addTab(newTab);
        }
        this.viewPager.setAdapter(onlineSongsPagerAdapter);
        // Keeps the selected tab in step with swipes on the pager.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabs));
        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, so the labels end
        // up as the category names in uid order.
        this.tabs.setupWithViewPager(this.viewPager);
        this.tabs.setSmoothScrollingEnabled(true);
        return view;
    }
}
