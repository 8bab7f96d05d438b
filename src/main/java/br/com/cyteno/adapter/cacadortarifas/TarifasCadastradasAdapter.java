package br.com.cyteno.adapter.cacadortarifas;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.controller.cacadortarifas.CacadorTarifasController;
import br.com.cyteno.fragment.cacadortarifas.TarifasCadastradasFragment;
import br.com.cyteno.model.ws.tam.MinimumPrice;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Shows saved fare alerts. Each has an outbound leg, an optional return leg and a price in reais
 * or in points.
 */
public class TarifasCadastradasAdapter extends ArrayAdapter<MinimumPrice> {

    private Context context; // contexto em que o adapter está ativo
    private int resource; // id do layout usado em cada linha
    private TarifasCadastradasFragment tarifasCadastradasFragment; // fragment que exibe a lista
    private List<MinimumPrice> listMinimumPrice; // lista de tarifas exibidas

    /**
     * Row views are held in fields but looked up again on each getView call, so they only refer to
     * the last row bound.
     */
    private TextView txtDataIda; // txtview responsável por armazenar a data de ida
    private TextView txtIdaDeparture; // txtview responsável por armazenar a origem
    private TextView txtIdaArrival; // txtview responsável por armazenar a destino

    private LinearLayout llvolta; // linearlayout que contém os dados da volta
    private TextView txtDataVolta; // txtview responsável por armazenar a data de volta

    private TextView txtVoltaDeparture;// txtview responsável por armazenar a origem
    private TextView txtVoltaArrival; // txtview responsável por armazenar a destino
    private TextView txtPreco; // txtview responsável por armazenar o preço final

    private SimpleDateFormat dateFormat; // formato das datas exibidas
    private NumberFormat decimalFormat; // formato do valor em reais

    private Locale locale; // nacionalidade/lingua dos parâmetros

    private static CacadorTarifasController cacadorTarifasController; // instância do controller do caçador de tarifas

    /**
     * @param tarifasCadastradasFragment fragment que exibe a lista
     * @param context                    contexto do adapter
     * @param resource                   id do layout usado em cada linha
     * @param objects                    lista de tarifas a exibir
     */
    public TarifasCadastradasAdapter(TarifasCadastradasFragment tarifasCadastradasFragment, Context context, int resource, List<MinimumPrice> objects) {
        super(context, resource, objects);
        this.context = context;
        this.tarifasCadastradasFragment = tarifasCadastradasFragment;
        this.resource = resource;
        this.listMinimumPrice = objects;

        cacadorTarifasController = CacadorTarifasController.getInstance();

        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        locale = new Locale("pt", "BR");
        // pt-BR uses a comma for decimals and a dot for thousands. With two fixed fraction digits,
        // 1234.5 becomes "1.234,50".
        decimalFormat = NumberFormat.getNumberInstance(locale);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setMaximumFractionDigits(2);
    }

    /**
     * @param position    posição do item na lista {@link #listMinimumPrice}
     * @param convertView view reaproveitada, ou null para inflar uma nova
     * @param parent      {@link ViewGroup} pai da view da linha
     * @return a view da linha preenchida
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false); //caso o convertView seja nulo, infla a view a partir do resource
        }

        MinimumPrice minimumPrice = listMinimumPrice.get(position); //tarifa da posição atual

        txtDataIda = (TextView) convertView.findViewById(R.id.row_tarifas_cadastradas_textview_data_ida);
        // Every text in the row goes through the same hint string, used as a format with one
        // argument.
        txtDataIda.setText(String.format(convertView.getResources().getString(
                R.string.fragment_tarifas_cadastradas_txtview_hint), dateFormat.format(minimumPrice.getDepartureDate1()))); //data da partida sobreposta no resource hint

        txtIdaDeparture = (TextView) convertView.findViewById(R.id.row_tarifas_cadastradas_textview_ida_departure);
        txtIdaDeparture.setText(String.format(convertView.getResources().getString(
                R.string.fragment_tarifas_cadastradas_txtview_hint), minimumPrice.getDepartureStation1())); //origem sobreposta no resource hint


        txtIdaArrival = (TextView) convertView.findViewById(R.id.row_tarifas_cadastradas_textview_ida_arrival);
        txtIdaArrival.setText(String.format(convertView.getResources().getString(
                R.string.fragment_tarifas_cadastradas_txtview_hint), minimumPrice.getArrivalStation1())); //destino sobreposta no resource hint

        llvolta = (LinearLayout) convertView.findViewById(R.id.row_tarifas_cadastradas_ll_volta);
        // Hidden first because a recycled row may arrive with the return block still visible.
        llvolta.setVisibility(View.GONE); //por padrão o layout da volta fica oculto

        // A non-null second departure station marks a return leg. Its date must then be set too,
        // since it is formatted directly.
        if (minimumPrice.getDepartureStation2() != null) { //caso exista trecho de volta
            llvolta.setVisibility(View.VISIBLE); //modifica o state do layout como visivel

            txtDataVolta = (TextView) convertView.findViewById(R.id.row_tarifas_cadastradas_textview_data_volta);
            txtDataVolta.setText(String.format(convertView.getResources().getString(
                    R.string.fragment_tarifas_cadastradas_txtview_hint), dateFormat.format(minimumPrice.getDepartureDate2())));

            txtVoltaDeparture = (TextView) convertView.findViewById(R.id.row_tarifas_cadastradas_textview_volta_departure);
            txtVoltaDeparture.setText(String.format(convertView.getResources().getString(
                    R.string.fragment_tarifas_cadastradas_txtview_hint), minimumPrice.getDepartureStation2()));
            txtVoltaArrival = (TextView) convertView.findViewById(R.id.row_tarifas_cadastradas_textview_volta_arrival);
            txtVoltaArrival.setText(String.format(convertView.getResources().getString(
                    R.string.fragment_tarifas_cadastradas_txtview_hint), minimumPrice.getArrivalStation2())); //destino sobreposta no resource hint

        }

        // exibe o preço final, em valor ou em pontos
        txtPreco = (TextView) convertView.findViewById(R.id.row_tarifas_cadastradas_txtview_preco);
        // A price above zero is shown in reais, and zero or below falls back to points.
        // getMaximumPrice must not be null.
        if (minimumPrice.getMaximumPrice().compareTo(BigDecimal.ZERO) > 0) {
            txtPreco.setText(String.format("R$ %s", decimalFormat.format(minimumPrice.getMaximumPrice())));
        } else {
            // intValue drops any fraction of the points. The replace forces a dot as the grouping
            // mark, so 12500 reads "12.500 Pts".
            txtPreco.setText(String.format(new Locale("pt", "BR"), "%,d Pts", minimumPrice.getMaximumPoints().intValue()).replace(",", "."));
        }

        return convertView; //retorna o convertView preenchido
    }
}
