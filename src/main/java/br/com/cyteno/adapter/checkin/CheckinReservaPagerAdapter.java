/*
 * Feeds a pager with one detail fragment per journey of a booking, giving each fragment its page
 * index and the whole booking. The state-saving pager base class manages the fragments' lifecycle,
 * and the icon lookup returns the page index itself.
 */
package br.com.cyteno.adapter.checkin;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.cyteno.fragment.checkin.CheckinReservaDetalheFragment;
import br.com.cyteno.model.bean.BookingBean;

import com.viewpagerindicator.IconPagerAdapter;

public class CheckinReservaPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter{
    
    private BookingBean booking;

    public CheckinReservaPagerAdapter(FragmentManager fm, BookingBean booking) {
        super(fm);
        this.booking = booking;
    }

    @Override
    public int getCount() {
        return booking.getJourneys().size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created for each requested page, and the booking object is passed
        // along with the index.
        return CheckinReservaDetalheFragment.newInstance(position, booking);        
    }

    @Override
    public int getIconResId(int index) {
        // The page index itself is returned as the icon resource id.
        return index;
    }
}
