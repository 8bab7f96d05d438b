/*
 * Lists shuttle timetable entries in a ListView, one row per ShuttleScheduleBean, with departure
 * time on the left and arrival time on the right. getView inflates the row layout given to the
 * constructor and then has setLayoutLine shade it in alternating colors. setLinhaSelecionada(View)
 * can later paint a row with the highlight background. The int selected-line value is only stored
 * and returned by its getter and setter.
 */
package br.com.cyteno.adapter.onibus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.model.bean.ShuttleScheduleBean;

import java.util.List;

public class OnibusHorariosAdapter extends ArrayAdapter<ShuttleScheduleBean>
{
    private Context context;
    private int resource;
    private List<ShuttleScheduleBean> listHorario;
    private int linhaSelecionada = -1;

    public OnibusHorariosAdapter(Context context, int resource, List<ShuttleScheduleBean> list)
    {
        super(context, resource, list);

        this.context = context;
        this.resource = resource;
        this.listHorario = list;
    }

    public int getLinhaSelecionada()
    {
        return linhaSelecionada;
    }

    public void setLinhaSelecionada(int linhaSelecionada)
    {
        this.linhaSelecionada = linhaSelecionada;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        //Capturando o item da posição na lista
        ShuttleScheduleBean horarioBDTO = listHorario.get(position);

        //Inicializando o layout do Adapter
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A fresh row is inflated on every call, so each row starts from the layout's own state
        // before its text and background are set.
        View view = layoutInflater.inflate(resource, parent, false);

        //Atribuir componentes
        TextView txtViewDireita = (TextView) view.findViewById(R.id.row_horarios_direita);
        TextView txtViewEsquerda = (TextView) view.findViewById(R.id.row_horarios_esquerda);

        // Atribuir propriedades do componente
        txtViewDireita.setText(horarioBDTO.getArrivalTime());
        txtViewEsquerda.setText(horarioBDTO.getDepartureTime());

        //Componente geral para alterar o background
        View mainLL = view.findViewById(R.id.row_horarios_ll);

        setLayoutLine(position, mainLL);

        return view;
    }

    public void setLayoutLine(int position, View v)
    {
        // Even positions get the lighter background and odd positions the darker one, giving
        // striped rows. For example, position 0 is lighter and position 3 is darker.
        if (position % 2 == 0)
        {
            v.setBackgroundResource(R.drawable.color_bg_row_horarios_adapter_lighter);
        }
        else
        {
            v.setBackgroundResource(R.drawable.color_bg_row_horarios_adapter_darker);
        }
    }

    /**
     * Overwrites whatever stripe setLayoutLine applied, and does not change the stored
     * selected-line index.
     */
    public void setLinhaSelecionada(View v)
    {
        v.setBackgroundResource(R.drawable.color_bg_row_horarios_adapter_over);
    }
}
