/*
 * Pages boarding-pass fragments, one per URL in the list given to the constructor. The list is
 * kept in a static field, so getURL reads the list of the most recently constructed adapter, from
 * anywhere.
 */
package br.com.cyteno.adapter.passbook;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.cyteno.fragment.CartaoEmbarqueFragment;
import br.com.cyteno.fragment.passbook.PassBookFragment;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.List;

public class PassBookPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter
{
    private static List<String> urls;
    private CartaoEmbarqueFragment cartaoEmbarqueFragment;

    public PassBookPagerAdapter(CartaoEmbarqueFragment cartaoEmbarqueFragment, FragmentManager fm, List<String> urls)
    {
        super(fm);

        this.cartaoEmbarqueFragment = cartaoEmbarqueFragment;
        this.urls = urls;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Reports each page position to the hosting fragment as that page's fragment is created.
        cartaoEmbarqueFragment.setPosition(position);
        return PassBookFragment.newInstance(position);
    }

    @Override
    public int getIconResId(int index)
    {
        return index;
    }

    @Override
    public int getCount()
    {
        return urls.size();
    }

    public static String getURL(int index)
    {
        return urls.get(index);
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages instead of
        // keeping the existing fragments.
        return POSITION_NONE;
    }
}
