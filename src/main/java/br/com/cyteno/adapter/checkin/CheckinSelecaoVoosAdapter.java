/*
 * Lists selectable journeys as rows, where each item pairs an index into the bookings list with a
 * journey. Each row shows the flight number and departure date of the first segment, that
 * segment's departure time, the booking's record locator, the origin of the first segment and the
 * destination of the last. Row views are recycled through a ViewHolder that also keeps the flight
 * label's original text for use as a format string.
 */
package br.com.cyteno.adapter.checkin;

import android.content.Context;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.SegmentBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * In each pair, first is a position in the bookings list given to the constructor and second is
 * the journey shown in the row.
 */
public class CheckinSelecaoVoosAdapter extends ArrayAdapter<Pair<Integer, JourneyBean>> {

    private Context context;
    private LayoutInflater inflater;
    private List<Pair<Integer, JourneyBean>> journeys;
    private List<BookingBean> bookings;
    private int resource;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private Map<Integer, Boolean> checkedJourneys;

    public CheckinSelecaoVoosAdapter(Context context, int resource, List<Pair<Integer, JourneyBean>> objects, List<BookingBean> bookings) {
        super(context, resource, objects);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.resource = resource;
        this.journeys = objects;
        this.dateFormat = new SimpleDateFormat("dd MMMM yyyy");
        this.timeFormat = new SimpleDateFormat("HH:mm");
        this.bookings = bookings;
    }

    @Override
    public int getCount() {
        return journeys.size();
    }

    @Override
    public Pair<Integer, JourneyBean> getItem(int position) {
        return journeys.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(resource, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.txtVoo = (TextView) convertView.findViewById(R.id.row_fragment_checkin_selecao_voo_txtview_numeros_voos_label);
                viewHolder.txtHora = (TextView) convertView.findViewById(R.id.row_fragment_checkin_selecao_voo_txtview_saida);
                viewHolder.txtPNR = (TextView) convertView.findViewById(R.id.row_fragment_checkin_selecao_voo_txtview_pnr);
                viewHolder.txtOrigem = (TextView) convertView.findViewById(R.id.row_fragment_checkin_selecao_voo_txtview_origem);
                viewHolder.txtDestino = (TextView) convertView.findViewById(R.id.row_fragment_checkin_selecao_voo_txtview_destino);
                // Guarda o formato original do layout antes de ser sobrescrito
                viewHolder.formatoVoo = viewHolder.txtVoo.getText().toString();

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Pair<Integer, JourneyBean> item = getItem(position);

            // The pattern is filled with the first segment's flight number and then its departure
            // date formatted as day, full month name and year.
            viewHolder.txtVoo.setText(String.format(viewHolder.formatoVoo, item.second.getSegments().get(0).getFlightNumber(), dateFormat.format(item.second.getSegments().get(0).getStd())));

            viewHolder.txtHora.setText(timeFormat.format(item.second.getSegments().get(0).getStd()));

            // item.first selects the booking, so it has to be a valid position in the bookings
            // list.
            viewHolder.txtPNR.setText(bookings.get(item.first).getRecordLocator());
            
            SegmentBean firstSegment = item.second.getSegments().get(0);
            
            viewHolder.txtOrigem.setText(String.format("%s (%s)", firstSegment.getDepartureAirportName(), firstSegment.getDepartureAirportCode()));

            // For a journey with a single segment, the first and last segment are the same, so
            // origin and destination come from that one leg. An empty segment list throws at the
            // first get(0) and falls into the catch block.
            SegmentBean lastSegment = item.second.getSegments().get(item.second.getSegments().size() - 1);
            
            viewHolder.txtDestino.setText(String.format("%s (%s)", lastSegment.getArrivalAirportName(), lastSegment.getArrivalAirportCode()));
        } catch (Exception e) {
            Log.e("CheckinSelecaoVoosAdapter", "Erro ao exibir jornada na posicao " + position, e);
            // On failure the error is logged and the row's text is blanked, so a recycled view
            // does not keep another journey's data. The tag check skips clearing when no holder
            // was attached.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                holder.txtVoo.setText("");
                holder.txtHora.setText("");
                holder.txtPNR.setText("");
                holder.txtOrigem.setText("");
                holder.txtDestino.setText("");
            }
        }

        return convertView;
    }

    class ViewHolder {

        TextView txtVoo;
        TextView txtHora;
        TextView txtPNR;
        TextView txtOrigem;
        TextView txtDestino;
        String formatoVoo;
    }
}
