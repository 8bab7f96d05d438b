/*
 * Pages one StatusDeVooDetalheConexaoFragment per connection leg of a flight status. The bean is
 * stored statically, so the constructor and setInfoBean both replace a single shared value.
 * getInfoBean then exposes that value without needing the adapter instance.
 */
package br.com.cyteno.adapter.statusvoo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.cyteno.fragment.statusvoo.StatusDeVooDetalheConexaoFragment;
import br.com.cyteno.model.bean.FlightStatusInfoBean;

import com.viewpagerindicator.IconPagerAdapter;

public class StatusVooDetalheConexaoPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter
{
    private static FlightStatusInfoBean infoBean;

    public StatusVooDetalheConexaoPagerAdapter(FragmentManager fm, FlightStatusInfoBean infoBean)
    {
        super(fm);

        this.infoBean = infoBean;
    }

    @Override
    public Fragment getItem(int position)
    {
        return StatusDeVooDetalheConexaoFragment.newInstance(position);
    }

    @Override
    public int getIconResId(int index)
    {
        return index;
    }

    @Override
    public int getCount()
    {
        // The page count equals the number of legs, so a bean must already be set when the pager
        // asks for it.
        return infoBean.getListConnection().size();
    }

    public static FlightStatusInfoBean getInfoBean() {
        return infoBean;
    }

    public static void setInfoBean(FlightStatusInfoBean infoBean) {
        StatusVooDetalheConexaoPagerAdapter.infoBean = infoBean;
    }
}
