/*
 * Pages through GeneralMainFragment instances in the order they were added with addFragment; the
 * page count is the list's size. It also holds a Realm category result set that callers can store
 * and fetch.
 */
package pe.com.priririo.giftcardexpress.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import pe.com.priririo.giftcardexpress.main.GeneralMainFragment;
import pe.com.priririo.giftcardexpress.models.Categorie;

public class MainFragmentPager extends FragmentPagerAdapter{

    /**
     * Fragments should be added before the pager is attached, or the pager notified afterwards,
     * since getCount and getItem read this list directly.
     */
    private final List<GeneralMainFragment> mFragmentList = new ArrayList<>();
    private RealmResults<Categorie> categorieRealmRealmResults;

    public MainFragmentPager(FragmentManager fm) {
        super(fm);
    }

    @Override
    public GeneralMainFragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public void addFragment(GeneralMainFragment fragment) {
        mFragmentList.add(fragment);
    }

    public RealmResults<Categorie> getCategorieRealmRealmResults() {
        return categorieRealmRealmResults;
    }

    public void setCategorieRealmRealmResults(RealmResults<Categorie> mCategorieResult) {
        this.categorieRealmRealmResults = mCategorieResult;
    }
}
