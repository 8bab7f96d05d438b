/*
 * Lists a booking's passengers as selectable rows for check-in, keeping one selected flag per list
 * position and telling the fragment to update its bar after each toggle. Whether a passenger can
 * be picked is computed once in the constructor through CheckinUtil. The colour table and the
 * maximum number of selected passengers come from CacheData configuration. Outside the antecipar
 * mode, selection stops at that maximum and an alert dialog reports the limit. setJourneysMap has
 * to be called before rows are drawn, because getView iterates the journey map.
 */
package br.com.cyteno.adapter.checkin;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.cyteno.R;
import br.com.cyteno.fragment.checkin.CheckinPassageirosFragment;
import br.com.cyteno.model.bean.BookingBean;
import br.com.cyteno.model.bean.JourneyData;
import br.com.cyteno.model.bean.PassengerBean;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.DialogUtil;
import br.com.cyteno.util.checkin.CheckinUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class CheckinPassageirosBeanAdapter extends BaseAdapter {

    private Context context;
    private BookingBean booking;
    private CheckinPassageirosFragment checkinPassageirosFragment;
    /**
     * Holds one flag per passenger position, sized from the passenger count at construction. Every
     * flag starts false.
     */
    private boolean[] itemChecked;
    /**
     * The configuration value is split on a literal pipe, which has to be escaped because split
     * takes a regular expression. checkItem indexes this table by list position.
     */
    private String[] tabelaCoresCheckinPassageiros;
    /**
     * Parsed with Integer.valueOf, so a non-numeric configuration value makes the constructor
     * throw NumberFormatException.
     */
    private int qtdMaxCheckinPassengers;
    private boolean antecipar;
    /**
     * Maps each journey key to whether that journey is selected. It is null until setJourneysMap
     * is called.
     */
    private Map<Integer, Boolean> journeysMap;
    /**
     * Keyed by passenger number rather than by position. If two passengers share a number, the
     * later entry overwrites the earlier one.
     */
    private Map<Integer, Boolean> itemAvailable;

    public CheckinPassageirosBeanAdapter(Context context, BookingBean booking, CheckinPassageirosFragment checkinPassageirosFragment, boolean antecipar) {
        this.context = context;
        this.booking = booking;
        this.checkinPassageirosFragment = checkinPassageirosFragment;
        itemChecked = new boolean[booking.getPassengers().size()];
        tabelaCoresCheckinPassageiros = CacheData.getConfigurationValue(ConfiguracaoEnum.TABELA_CORES_CHECKIN_PASSAGEIROS.toString()).split("\\|");
        qtdMaxCheckinPassengers = Integer.valueOf(CacheData.getConfigurationValue(ConfiguracaoEnum.QTD_MAX_CHECKIN_PASSENGERS.toString()));
        this.antecipar = antecipar;
        itemAvailable = new LinkedHashMap<Integer, Boolean>();

        for (int i = 0; i < booking.getPassengers().size(); i++) {
            PassengerBean passenger = booking.getPassengers().get(i);
            itemAvailable.put(passenger.getNumber(), isPassengerAvailable(passenger));
        }
    }

    @Override
    public int getCount() {
        return booking.getPassengers().size();
    }

    @Override
    public PassengerBean getItem(int position) {
        return booking.getPassengers().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        try {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_checkin_passageiros, viewGroup, false);

                holder = new ViewHolder();
                holder.llPassenger = (LinearLayout) convertView.findViewById(R.id.row_checkin_passageiros_ll_passenger);
                holder.txtNome = (TextView) convertView.findViewById(R.id.row_checkin_passageiros_txtview_nome);
                holder.txtDetalhe = (TextView) convertView.findViewById(R.id.row_checkin_passageiros_txtview_detalhe);
                holder.imgCheck = (ImageView) convertView.findViewById(R.id.row_checkin_passageiros_imgview_check);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PassengerBean passenger = getItem(position);

            // Slot 0 feeds the IDA text and slot 1 feeds the VOLTA text below. j advances for
            // every key, selected or not, so slot j always matches the journey's place in the map,
            // and slots for unselected journeys stay false.
            boolean[] checkedIn = new boolean[2];

            int j = 0;

            // Verifica, para cada jornada selecionada, se o checkin do passageiro
            // ja foi realizado. Posteriormente iremos utilizar esse controle
            // para mostrar ou nao no texto da tela de checkin se o
            // checkin para a jornada foi ou nao realizado.
            for (Integer i : journeysMap.keySet()) {
                if (journeysMap.get(i)) {

                    // Looks the passenger up again in the booking by number and reads the check-in
                    // flag from the journey data at index j.
                    for (PassengerBean p : booking.getPassengers()) {
                        if (p.getNumber().compareTo(passenger.getNumber()) == 0) {
                            checkedIn[j] = p.getJourneyDatas().get(j).getCheckedIn();
                            break;
                        }
                    }
                }
                j++;
            }

            holder.txtNome.setText(String.format("%s %s", passenger.getFirstName(), passenger.getLastName()));

            // In antecipar mode the availability computed in the constructor is ignored, so every
            // row stays clickable.
            if (itemAvailable.get(passenger.getNumber()) || antecipar) {
                if (checkedIn[0] && checkedIn[1]) {
                    holder.txtDetalhe.setText(Html.fromHtml("Check-in já realizado (<b>IDA</b> e <b>VOLTA</b>)"));
                } else if (checkedIn[0] && !checkedIn[1]) {
                    holder.txtDetalhe.setText(Html.fromHtml("Check-in já realizado (<b>IDA</b>)"));
                } else if (!checkedIn[0] && checkedIn[1]) {
                    holder.txtDetalhe.setText(Html.fromHtml("Check-in já realizado (<b>VOLTA</b>)"));
                } else {
                    holder.txtDetalhe.setText("");
                }

                // Rows are recycled, so the colours and icon are reapplied from the current flag
                // every time. Without this, a row could show another passenger's selection.
                checkItem(position, holder);

                final ViewHolder finalHolder = holder;
                holder.llPassenger.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click on an unselected row is refused with the alert once isAllChecked
                        // holds, unless antecipar is set. Deselecting is always allowed.
                        if (!itemChecked[position] && isAllChecked() && !antecipar) {
                            showAlert();
                        } else {
                            if (itemAvailable.get(passenger.getNumber()) || antecipar) {
                                itemChecked[position] = !itemChecked[position];
                                checkItem(position, finalHolder);
                                checkinPassageirosFragment.updateBar();
                            } else {
                                itemChecked[position] = false;
                            }
                        }
                    }
                });
            } else {
                holder.txtDetalhe.setText("Checkin não disponível");
                holder.llPassenger.setBackgroundColor(context.getResources().getColor(R.color.bg_checkin_disabled));
                holder.txtNome.setTextColor(context.getResources().getColor(R.color.texview));
                holder.txtDetalhe.setTextColor(context.getResources().getColor(R.color.texview));
                holder.imgCheck.setImageResource(R.drawable.ico_check_cinza_unchecked);
                // The listener is cleared because a recycled view may still carry the toggle
                // listener of an available passenger.
                holder.llPassenger.setOnClickListener(null);
            }

            // Both margin branches are needed for recycled views. Only the last row gets a bottom
            // margin equal to its top margin, and every other row gets zero.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.llPassenger.getLayoutParams();

            if ((position + 1) == getCount()) {
                lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.topMargin);
            } else {
                lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, 0);
            }
        } catch (Exception e) {
            //Erro generico
            Toast.makeText(context, R.string.erro_generico, Toast.LENGTH_SHORT).show();
        }

        return convertView;
    }

    /**
     * Selected rows take the colour at this position in the configured table, with white text and
     * the checked icon. Unselected rows go back to a white background and the unchecked icon.
     */
    private void checkItem(int position, ViewHolder holder) {
        if (itemChecked[position]) {
            holder.llPassenger.setBackgroundColor(Color.parseColor(tabelaCoresCheckinPassageiros[position]));
            holder.txtNome.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtDetalhe.setTextColor(context.getResources().getColor(R.color.white));
            holder.imgCheck.setImageResource(R.drawable.ico_check_branco_checked);
        } else {
            holder.llPassenger.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.txtNome.setTextColor(context.getResources().getColor(R.color.texview));
            holder.txtDetalhe.setTextColor(context.getResources().getColor(R.color.texview));
            holder.imgCheck.setImageResource(R.drawable.ico_check_cinza_unchecked);
        }
    }

    /**
     * Does not redraw rows itself, so the list only shows the new flags on its next refresh.
     */
    public void checkAllItems() {
        if (antecipar) {
            for (int i = 0; i < itemChecked.length; i++) {
                itemChecked[i] = true;
            }
        } else {
            // Walks from the first passenger, setting available ones to true and unavailable ones
            // to false until the selected count reaches the maximum. The remaining flags are left
            // as they were. For example, with a maximum of 2 and availability yes, no, yes, yes,
            // positions 0 and 2 are checked and the loop stops before position 3.
            for (int i = 0; i < itemChecked.length;) {
                if (itemsCheckedCount() < qtdMaxCheckinPassengers) {
                    if (itemAvailable.get(getItem(i).getNumber())) {
                        itemChecked[i] = true;
                    } else {
                        itemChecked[i] = false;
                    }
                    i++;
                } else {
                    break;
                }
            }
        }

        // The alert fires when the limit left some available passengers unselected. For example,
        // with 3 available and a maximum of 2, the count of 2 is below 3.
        if (itemsCheckedCount() < (itemChecked.length - itemsUnavailableCount()) && !antecipar) {
            showAlert();
        }
    }

    public void uncheckAllItems() {
        for (int i = 0; i < itemChecked.length; i++) {
            itemChecked[i] = false;
        }
    }

    public boolean isAllChecked() {
        // True when every available passenger is selected or the count equals the maximum. For
        // example, with 4 passengers, 1 unavailable and a maximum of 5, three selections make it
        // true.
        return itemsCheckedCount() == (itemChecked.length - itemsUnavailableCount()) || itemsCheckedCount() == qtdMaxCheckinPassengers;
    }

    public boolean isOneOrMoreChecked() {
        return itemsCheckedCount() >= 1;
    }

    /**
     * The result is keyed by passenger number and ordered by list position. The colour is looked
     * up in the table by passenger number.
     */
    public Map<Integer, String> getPassengerColors() {
        Map<Integer, String> map = new LinkedHashMap<Integer, String>();

        for (int i = 0; i < itemChecked.length; i++) {
            if (itemChecked[i]) {
                map.put(getItem(i).getNumber(), tabelaCoresCheckinPassageiros[getItem(i).getNumber()]);
            }
        }

        return map;
    }

    private int itemsCheckedCount() {
        int count = 0;

        for (int i = 0; i < itemChecked.length; i++) {
            if (itemChecked[i]) {
                count++;
            }
        }

        return count;
    }

    /**
     * Counts entries in itemAvailable, so passengers that share a number are counted once.
     */
    private int itemsUnavailableCount() {
        int count = 0;

        for (Integer key : itemAvailable.keySet()) {
            if (!itemAvailable.get(key)) {
                count++;
            }
        }

        return count;
    }

    private void showAlert() {
        DialogUtil.showAlertDialog(context, R.string.erro_titulo, String.format("O limite maximo de checkin é de %d passageiros!", qtdMaxCheckinPassengers));
    }

    private class ViewHolder {

        LinearLayout llPassenger;
        TextView txtNome;
        TextView txtDetalhe;
        ImageView imgCheck;
    }

    public Map<Integer, Boolean> getJourneysMap() {
        return journeysMap;
    }

    public void setJourneysMap(Map<Integer, Boolean> journeysMap) {
        this.journeysMap = journeysMap;
    }

    /**
     * A passenger counts as available if either check-in or seat marking is available according to
     * CheckinUtil.
     */
    public boolean isPassengerAvailable(PassengerBean passenger) {
        boolean checkinAvailable = CheckinUtil.checkinAvailable(passenger);
        boolean markSeatAvailable = CheckinUtil.markSeatAvailable(passenger);

        return checkinAvailable || markSeatAvailable;
    }
}
