/*
 * Renders each flight segment of a reservation as a detail row showing the flight number, origin
 * and destination codes and names, departure and arrival times, and an "n de m" position counter.
 * The segment list given to the constructor is the source of both getItem and getCount.
 */
package br.com.cyteno.adapter.checkin;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.SegmentBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class CheckinReservaDetalhesAdapter extends ArrayAdapter<SegmentBean>{
    
    private Context context;
    private int resource;
    private LayoutInflater inflater;
    private List<SegmentBean> segments;
    private SimpleDateFormat dateFormat;

    public CheckinReservaDetalhesAdapter(Context context, int resource, List<SegmentBean> segments) {
        super(context, resource, segments);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.resource = resource;
        this.segments = segments;
        // The comma and "às" are quoted literals, giving a short weekday name, then
        // day/month/year, "às", and hour:minute. The pattern uses the default locale, so weekday
        // names follow the device language.
        this.dateFormat = new SimpleDateFormat("EEE',' dd/MM/yyyy 'às' HH:mm");
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the layout inflation is skipped for a recycled view. The child views are looked up
        // again on every call.
        if(convertView == null) {
            convertView = inflater.inflate(resource, parent, false);
        }
        
        SegmentBean segment = getItem(position);
        
        TextView txtVoo = (TextView)convertView.findViewById(R.id.row_checkin_reserva_detalhes_txtview_voo);
        TextView txtIataOrigem = (TextView)convertView.findViewById(R.id.row_checkin_reserva_detalhes_txtview_iata_origem);
        TextView txtIataDestino = (TextView)convertView.findViewById(R.id.row_checkin_reserva_detalhes_txtview_iata_destino);
        TextView txtPagina = (TextView)convertView.findViewById(R.id.row_checkin_reserva_detalhes_txtview_pagina);
        TextView txtOrigem = (TextView)convertView.findViewById(R.id.row_checkin_reserva_detalhes_txtview_origem);
        TextView txtDataPartida = (TextView)convertView.findViewById(R.id.row_checkin_reserva_detalhes_txtview_data_partida);
        TextView txtDestino = (TextView)convertView.findViewById(R.id.row_checkin_reserva_detalhes_txtview_destino);
        TextView txtDataChegada = (TextView)convertView.findViewById(R.id.row_checkin_reserva_detalhes_txtview_data_chegada);
        
        txtVoo.setText("Voo " + segment.getFlightNumber());
        txtIataOrigem.setText(segment.getDepartureAirportCode());
        txtIataDestino.setText(segment.getArrivalAirportCode());
        // The counter is one-based. The first of three segments shows "1 de 3".
        txtPagina.setText(String.format("%d de %d", position + 1, getCount()));
        // The airport code is wrapped in a bold tag and the text is passed through Html.fromHtml,
        // so the code appears in bold before the airport name.
        txtOrigem.setText(Html.fromHtml(String.format("<b>%s</b> %s", segment.getDepartureAirportCode(), segment.getDepartureAirportName())));        
        txtDataPartida.setText(dateFormat.format(segment.getStd()));
        txtDestino.setText(Html.fromHtml(String.format("<b>%s</b> %s", segment.getArrivalAirportCode(), segment.getArrivalAirportName())));        
        txtDataChegada.setText(dateFormat.format(segment.getSta()));
        
        return convertView;
    }

    @Override
    public SegmentBean getItem(int position) {
        return segments.get(position);
    }
    
    @Override
    public int getCount() {
        return segments.size();
    }
}
