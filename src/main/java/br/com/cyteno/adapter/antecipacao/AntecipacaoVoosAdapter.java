/*
 * Binds a list of flight journeys to list rows. Each row shows the departure time of the first
 * segment and the arrival time of the last, the departure date, an HTML list of flight numbers
 * with airport pairs, and a direct or connection icon. The owning fragment supplies the position
 * to highlight. Journeys without a fare sell key are dimmed in getView and reported as disabled by
 * isEnabled.
 */
package br.com.cyteno.adapter.antecipacao;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.fragment.antecipacao.AntecipacaoVoosFragment;
import br.com.cyteno.model.bean.JourneyBean;
import br.com.cyteno.model.bean.SegmentBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class AntecipacaoVoosAdapter extends ArrayAdapter<JourneyBean> {

    private Context context;
    /**
     * Supplies colors and strings and getSelectedItem, the position drawn as selected.
     */
    private AntecipacaoVoosFragment antecipacaoVoosFragment;
    private int resource;
    /**
     * The same list handed to the ArrayAdapter superclass, read by position in getView and
     * isEnabled.
     */
    private List<JourneyBean> journeyBeanList;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;

    public AntecipacaoVoosAdapter(AntecipacaoVoosFragment antecipacaoVoosFragment, Context context, int resource, List<JourneyBean> objects) {
        super(context, resource, objects);

        this.context = context;
        this.antecipacaoVoosFragment = antecipacaoVoosFragment;
        this.resource = resource;
        this.journeyBeanList = objects;

        // Each formatter is created once per adapter and shared by all rows, using the default
        // locale and time zone.
        timeFormat = new SimpleDateFormat("HH:mm");
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    }

    /**
     * Each segment becomes its bold flight number followed by its departure and arrival codes,
     * e.g. segments 100 AAA-BBB and 200 BBB-CCC give "<b>100</b> (AAA-BBB) / <b>200</b> (BBB-CCC)
     * / " before trimming.
     */
    public String getConnectionDescription(JourneyBean journey) {
        //Tratamento de Strings
        String descricao = "";

        for (int s = 0; s < journey.getSegments().size(); s++) {
            SegmentBean seg = journey.getSegments().get(s);

            String flightNumber = "<b>" + seg.getFlightNumber() + "</b> ";
            String cityPair = "(" + seg.getDepartureAirportCode() + "-" + seg.getArrivalAirportCode() + ")";

            descricao += flightNumber + cityPair + " / ";
        }

        // Drops the three characters of the trailing " / " added after the last segment, which
        // relies on at least one segment having been appended.
        return descricao.substring(0, descricao.length() - 3);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }

        JourneyBean journeyBean = journeyBeanList.get(position);
        // Rows read the first and last segment, so every journey is expected to hold at least one;
        // for a direct flight both are the same segment.
        SegmentBean primeiroSeg = journeyBean.getSegments().get(0);
        SegmentBean ultimoSeg = journeyBean.getSegments().get(journeyBean.getSegments().size() - 1);

        TextView row_antecipacao_voo_txtview_horario = (TextView) convertView.findViewById(R.id.row_antecipacao_voo_txtview_horario);
        row_antecipacao_voo_txtview_horario.setText(String.format(convertView.getResources().getString(
                R.string.fragment_compra_passagem_voo_txtview_horario), timeFormat.format(primeiroSeg.getStd()),
                timeFormat.format(ultimoSeg.getSta())));
        // Colors are set on every bind because a recycled row may still carry the selected-row
        // colors applied further down.
        row_antecipacao_voo_txtview_horario.setTextColor(antecipacaoVoosFragment.getResources().getColor(R.color.edttext));

        TextView row_antecipacao_voo_txtview_data = (TextView) convertView.findViewById(R.id.row_antecipacao_voo_txtview_data);
        row_antecipacao_voo_txtview_data.setText(String.format(antecipacaoVoosFragment.getResources().getString(
                R.string.fragment_compra_passagem_voo_txtview_tempo), dateFormat.format(primeiroSeg.getStd())));
        row_antecipacao_voo_txtview_data.setTextColor(antecipacaoVoosFragment.getResources().getColor(R.color.edttext));

        TextView row_antecipacao_voo_txtview_conexoes = (TextView) convertView.findViewById(R.id.row_antecipacao_voo_txtview_conexoes);

        //O campo da 'direto' deve ser menor quando possuir 3 ou mais voos(o número de conexões)
        if (row_antecipacao_voo_txtview_conexoes.getTag(R.id.row_antecipacao_voo_txtview_conexoes) == null) {
            // The view's original size is stored once in its tag, keyed by its own id, before any
            // shrinking; getTextSize reports pixels.
            row_antecipacao_voo_txtview_conexoes.setTag(R.id.row_antecipacao_voo_txtview_conexoes, row_antecipacao_voo_txtview_conexoes.getTextSize());
        }
        if (journeyBean.getSegments().size() > 2) {
            row_antecipacao_voo_txtview_conexoes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            // Restores the stored pixel size, so a row recycled from a journey with three or more
            // segments goes back to normal size.
            row_antecipacao_voo_txtview_conexoes.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (Float) row_antecipacao_voo_txtview_conexoes.getTag(R.id.row_antecipacao_voo_txtview_conexoes));
        }

        row_antecipacao_voo_txtview_conexoes.setText(Html.fromHtml(getConnectionDescription(journeyBean)));

        ImageView row_antecipacao_voo_imgview_direto = (ImageView) convertView.findViewById(R.id.row_antecipacao_voo_imgview_direto);
        ImageView row_antecipacao_voo_imgview_conexao = (ImageView) convertView.findViewById(R.id.row_antecipacao_voo_imgview_conexao);

        TextView row_antecipacao_voo_txtview_assento_indisponivel = (TextView) convertView.findViewById(R.id.row_antecipacao_voo_txtview_assento_indisponivel);

        //Se a passagem possui 2 ou mais voos (ou seja 1 ou mais "conexões"), mostra a icone de conexão. Senão, mostra o de "voo direto"
        if (journeyBean.getSegments().size() > 1) {
            row_antecipacao_voo_imgview_conexao.setVisibility(View.VISIBLE);
            row_antecipacao_voo_imgview_direto.setVisibility(View.GONE);
        } else {
            row_antecipacao_voo_imgview_conexao.setVisibility(View.GONE);
            row_antecipacao_voo_imgview_direto.setVisibility(View.VISIBLE);
        }

        LinearLayout lrow = (LinearLayout) convertView.findViewById(R.id.row_antecipacao_voo_ll);

        // White is set first so a recycled row loses an old highlight unless this position is the
        // fragment's selected one.
        lrow.setBackgroundColor(antecipacaoVoosFragment.getResources().getColor(R.color.white));
        if (position == antecipacaoVoosFragment.getSelectedItem()) {
            lrow.setBackgroundColor(antecipacaoVoosFragment.getResources().getColor(R.color.list_alteracao_voo_selecionada));
            row_antecipacao_voo_txtview_horario.setTextColor(antecipacaoVoosFragment.getResources().getColor(R.color.list_alteracao_voo_horario_selecionado));
            row_antecipacao_voo_txtview_data.setTextColor(antecipacaoVoosFragment.getResources().getColor(R.color.list_alteracao_voo_horario_selecionado));
        }

        // Opacity and the unavailable-seat label are reset for recycled rows; a journey with a
        // null or empty fare sell key is then drawn at 20% opacity with the label shown.
        lrow.setAlpha(1f);
        row_antecipacao_voo_txtview_assento_indisponivel.setVisibility(View.INVISIBLE);

        if (journeyBean.getFareSellKey() == null || journeyBean.getFareSellKey().isEmpty()) {
            lrow.setAlpha(0.2f);
            row_antecipacao_voo_txtview_assento_indisponivel.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Uses the same null-or-empty fare key test as getView, so the dimmed rows are exactly the
        // disabled ones.
        JourneyBean journeyBean = journeyBeanList.get(position);

        //Se o fare key é null (ou vazio) indica que está totalmente lotado. Não deve deixar selecionar
        if (journeyBean.getFareSellKey() == null || journeyBean.getFareSellKey().isEmpty()) {
            return false;
        }

        return true;
    }
}
