/*
 * Builds rows for guest bookings from MyBookings objects, using the same row view ids as the
 * customer flight list and reusing recycled views. Each row shows the record locator in
 * parentheses, the departure and arrival values and the getStd text as stored. A single flag given
 * at construction dims every row when the list is disabled.
 */
package br.com.cyteno.adapter.minhasreservas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.sqlite.MyBookings;

import java.util.List;

/**
 * Classe adapter utilizada para montar lista de vôos de convidado nas telas de My Bookings
 */
public class MyBookingsFlightsGuestAdapter extends ArrayAdapter<MyBookings> {


    private Context context;

    private int resource;

    private boolean enableItens;

    private List<MyBookings> bookingList;

    public MyBookingsFlightsGuestAdapter(Context context, int resource, List<MyBookings> bookingList,
                              boolean enableItens) {
        super(context, resource, bookingList);
        this.context = context;
        this.resource = resource;
        this.bookingList = bookingList;
        this.enableItens = enableItens;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }

        RelativeLayout rl_my_bookings = (RelativeLayout) convertView.findViewById(R.id.row_my_bookings_flights_fl);
        TextView tv_record_locator = (TextView) convertView.findViewById(R.id.row_my_bookings_flights_tv_record_locator);
        TextView tv_departure = (TextView) convertView.findViewById(R.id.row_my_bookings_flights_tv_departure);
        TextView tv_arrival = (TextView) convertView.findViewById(R.id.row_my_bookings_flights_tv_arrival);
        TextView tv_departure_date = (TextView) convertView.findViewById(R.id.row_my_bookings_flights_tv_date);

        MyBookings booking = bookingList.get(position);

        // Tratamento para desabilitar os itens da listagem
        if(!enableItens){
            // All rows share the same enableItens value, so a recycled row never needs its alpha
            // reset to full.
            rl_my_bookings.setAlpha(0.5f);
        }

        tv_record_locator.setText("(" + booking.getRecordLocator() + ")");
        tv_departure.setText(booking.getDeparture());
        tv_arrival.setText(booking.getArrival());
        // getStd is shown exactly as stored, with no parsing or reformatting, so no weekday is
        // added and nothing here can fail on its format.
        tv_departure_date.setText(booking.getStd());

        return convertView;
    }
}
