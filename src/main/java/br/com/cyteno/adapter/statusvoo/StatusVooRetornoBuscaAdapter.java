/*
 * Shows flight status search results, one row per FlightStatusInfoBean. getView inflates a block
 * row and shows a direct-flight or connection icon depending on the leg count. It then appends one
 * detail view per leg into the block's inner LinearLayout, with the flight number, origin and
 * destination codes, and estimated departure. Dividers are hidden after the last leg of a block
 * and after the last block of the list.
 */
package br.com.cyteno.adapter.statusvoo;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.FlightStatusBean;
import br.com.cyteno.model.bean.FlightStatusInfoBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class StatusVooRetornoBuscaAdapter extends BaseAdapter
{
    private Context context;
    private List<FlightStatusInfoBean> listInfo;

    public StatusVooRetornoBuscaAdapter(Context context, List<FlightStatusInfoBean> list)
    {
        this.context = context;
        this.listInfo = list;
    }

    @Override
    public int getCount()
    {
        return listInfo.size();
    }

    @Override
    public Object getItem(int position)
    {
        return listInfo.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        //Inicializando o layout do Adapter
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.row_fragment_status_voo_retorno_busca, parent, false);

        //Components
        ImageView imgViewVooDireto = (ImageView) view.findViewById(R.id.row_fragment_status_voo_retorno_busca_imgview_voo_direto);
        ImageView imgViewVooConexao = (ImageView) view.findViewById(R.id.row_fragment_status_voo_retorno_busca_imgview_voo_conexao);

        //Ocultar componentes gerais
        imgViewVooDireto.setVisibility(View.GONE);
        imgViewVooConexao.setVisibility(View.GONE);

        //Capturando o item da posição na lista
        FlightStatusInfoBean flightStatusInfoBean = (FlightStatusInfoBean) getItem(position);

        //Verificar se o voo tem conexão ou não
        if (flightStatusInfoBean.getListConnection().size() == 1)
        {
            // Exactly one leg shows the direct icon. Any other count, including zero, shows the
            // connection icon.
            imgViewVooDireto.setVisibility(View.VISIBLE);
        }
        else
        {
            imgViewVooConexao.setVisibility(View.VISIBLE);
        }

        //Componente para manipular o adicionar deletar da view
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.row_fragment_status_voo_retorno_busca_linear_layout);
        // Clears any children the row layout itself declares there, so only the legs appended
        // below remain.
        linearLayout.removeAllViews();

        for (int i = 0; i < flightStatusInfoBean.getListConnection().size(); i++)
        {
            FlightStatusBean infoBean = (FlightStatusBean) flightStatusInfoBean.getListConnection().get(i);

            //Inicializando o layout do Adapter
            layoutInflater = LayoutInflater.from(context);
            // The parent is passed only to obtain layout params; the view is attached through
            // addView below.
            View viewDetalhe = layoutInflater.inflate(R.layout.row_fragment_status_voo_retorno_busca_detalhe, parent, false);

            //Components - View
            TextView txtViewVoo = (TextView) viewDetalhe.findViewById(R.id.row_text_view_voo);
            TextView txtViewData = (TextView) viewDetalhe.findViewById(R.id.row_text_view_data);

            //Definir trecho
            String codigoOrigem = infoBean.getPortFrom().split("\\(")[0];
            // Like the origin, keeps the text before the first '(' of the port. For example, "ABC
            // (City)" gives "ABC " with its trailing space, and a port without '(' is kept whole.
            String codigoDestino = infoBean.getPortTo().split("\\(")[0];

            //Atribuir componentes
            txtViewVoo.setText(Html.fromHtml("<b>" + infoBean.getFlightNumber() + "</b> | " + codigoOrigem + "/" + codigoDestino));
            // Formats as day/month and 24-hour time in the device locale, e.g. 05/03 14:30. A new
            // formatter is created for each leg.
            SimpleDateFormat dt = new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault());
            // A leg with no estimated departure leaves the date empty, as the leg's detail does.
            if (infoBean.getEstimatedDeparture() != null)
                txtViewData.setText(dt.format(infoBean.getEstimatedDeparture()));

            //Ocultar separador do layout
            if (i == (flightStatusInfoBean.getListConnection().size() - 1))
            {
                // Only the last leg, at index size-1, hides its separator, so legs are divided
                // from each other but not from the end of the block.
                ImageView imgView = (ImageView) viewDetalhe.findViewById(R.id.row_image_view_divider);
                imgView.setVisibility(View.GONE);
            }

            //Adicionando view
            linearLayout.addView(viewDetalhe);
        }

        //Ocultar totalmente divider de cada bloco do layout
        if (position == (getCount() - 1))
        {
            // Only the final result row hides its block divider; with 3 results, only position 2
            // does.
            LinearLayout linearLayoutDivider = (LinearLayout) view.findViewById(R.id.row_fragment_status_voo_retorno_busca_divider);

            linearLayoutDivider.setVisibility(View.GONE);
        }

        return view;
    }
}
