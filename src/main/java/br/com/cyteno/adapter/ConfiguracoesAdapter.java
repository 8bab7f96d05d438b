/*
 * Shows a list of notification preferences in a RecyclerView, one Switch per preference, labeled
 * with its title and checked when the preference is active. The list is held by reference, so the
 * item count and bound values follow whatever it contains when a row binds.
 */
package br.com.cyteno.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import br.com.cyteno.R;
import br.com.cyteno.model.ws.tam.NotificationPreference;

import java.util.List;

public class ConfiguracoesAdapter extends RecyclerView.Adapter<ConfiguracoesAdapter.MyViewHolder> {

    private List<NotificationPreference> notificationPreferenceList;
    private Context context;

    public ConfiguracoesAdapter(Context context, List<NotificationPreference> notificationPreferenceList) {
        this.context = context;
        this.notificationPreferenceList = notificationPreferenceList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_configuracoes, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Binding only reads the model; no change listener is attached here, so toggling a switch
        // doesn't change the NotificationPreference.
        NotificationPreference notificationPreference = notificationPreferenceList.get(position);
        holder.sw_configuration.setText(notificationPreference.getNotificationTitle());
        holder.sw_configuration.setChecked(notificationPreference.isNotificationActive());
    }

    @Override
    public int getItemCount() {
        return notificationPreferenceList.size();
    }

    /**
     * Looks up the Switch once per inflated row, so rebinding a recycled row doesn't repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public Switch sw_configuration;

        public MyViewHolder(View view) {
            super(view);
            sw_configuration = (Switch) view.findViewById(R.id.row_configuracoes_switch);
        }
    }
}
