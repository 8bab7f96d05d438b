/*
 * Lists the airline's passenger services as an expandable list in which each group shows an icon
 * and a title, and expanding it reveals an HTML description. onCreate builds three parallel arrays
 * of icons, titles and messages that share the same group index. Two of the descriptions are
 * filled with price values read from the CacheData configuration. onViewCreated passes the arrays
 * to the inner adapter, which keeps at most one group expanded at a time. The header buttons
 * either go home or open the sliding menu, and any click also hides the soft keyboard.
 */
package br.com.cyteno.fragment.servicos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class ServicosFragment extends TrackedFragment implements View.OnClickListener {

    private View mainView;
    private FragmentActivity fragmentActivityPai;
    private ExpandableListView expandableListView;
    /**
     * The titles, messages and icons arrays are parallel: group count comes from the title length,
     * and getGroupView reads icon at the same index. A service added to one array but not the
     * others throws ArrayIndexOutOfBoundsException when that row is drawn.
     */
    private String[] servicesTitle;
    private String[][] servicesMessage;
    private int[] servicesIco;

    private ImageView btnHome;
    private ImageView btnMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These four configuration values are read once when the fragment is created. The two
        // pet-in-cabin values and the two unaccompanied-minor values fill the real and dollar
        // placeholders of their descriptions via String.format.
        String servicesValuePETCReal = CacheData.getConfigurationValue(ConfiguracaoEnum.SERVICES_VALUE_PETC_REAL.toString());
        String servicesValuePETCDolar = CacheData.getConfigurationValue(ConfiguracaoEnum.SERVICES_VALUE_PETC_DOLAR.toString());
        String servicesValueUMNRReal = CacheData.getConfigurationValue(ConfiguracaoEnum.SERVICES_VALUE_UMNR_REAL.toString());
        String servicesValueUMNRDolar = CacheData.getConfigurationValue(ConfiguracaoEnum.SERVICES_VALUE_UMNR_DOLAR.toString());

        servicesIco = new int[]{
                R.drawable.ico_servico_embarque_desembarque,
                R.drawable.ico_servico_enfermos,
                R.drawable.ico_servico_deficiente_auditivo,
                R.drawable.ico_servico_cao_guia,
                R.drawable.ico_servico_cadeirante,
                R.drawable.ico_servico_melhor_idade,
                R.drawable.ico_servico_gestantes,
                R.drawable.ico_servico_menor_desacompanhado,
                R.drawable.ico_servico_crianca,
                R.drawable.ico_servico_bebe,
                R.drawable.ico_servico_pet
        };

        servicesTitle = new String[]{
                getString(R.string.fragment_servicos_row_assistencia_titulo),
                getString(R.string.fragment_servicos_row_enfermos_titulo),
                getString(R.string.fragment_servicos_row_deficiente_auditivo_titulo),
                getString(R.string.fragment_servicos_row_cao_guia_titulo),
                getString(R.string.fragment_servicos_row_cadeiras_rodas_titulo),
                getString(R.string.fragment_servicos_row_melhor_idade_titulo),
                getString(R.string.fragment_servicos_row_gestantes_titulo),
                getString(R.string.fragment_servicos_row_menor_desacompanhado_titulo),
                getString(R.string.fragment_servicos_row_criancas_2_a_11_titulo),
                getString(R.string.fragment_servicos_row_criancas_colo_titulo),
                getString(R.string.fragment_servicos_row_pet_cabine_titulo)
        };

        // Every inner array holds one string, so every group has exactly one child row.
        servicesMessage = new String[][]{
                {
                        getString(R.string.fragment_servicos_detalhes_assisntencia_embarque_descricao)
                },
                {
                        getString(R.string.fragment_servicos_detalhes_enfermos_descricao)
                },
                {
                        getString(R.string.fragment_servicos_detalhes_deficiente_auditivo_descricao)
                },
                {
                        getString(R.string.fragment_servicos_detalhes_cao_guia_descricao)
                },
                {
                        getString(R.string.fragment_servicos_detalhes_cadeira_rodas_descricao)
                },
                {
                        getString(R.string.fragment_servicos_detalhes_melhor_idade_descricao)
                },
                {
                        getString(R.string.fragment_servicos_detalhes_gestantes_descricao)
                },
                {
                        String.format(getString(R.string.fragment_servicos_detalhes_menor_desacompanhado_descricao), servicesValueUMNRReal, servicesValueUMNRDolar)
                },
                {
                        getString(R.string.fragment_servicos_detalhes_criancas_2_a_11_descricao)
                },
                {
                        getString(R.string.fragment_servicos_detalhes_criancas_colo_descricao)
                },
                {
                        String.format(getString(R.string.fragment_servicos_detalhes_pet_na_cabine_descricao), servicesValuePETCReal, servicesValuePETCDolar)
                }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Captured before the try so the catch block can finish the activity and relaunch the
        // splash screen.
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_servicos, container, false);

            // Only the header buttons are wired here. The list adapter is attached in
            // onViewCreated, which runs only after this method returns a non-null view.
            initComponents();
            view = mainView;

        } catch (Exception ex) {
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return view;
    }

    private void initComponents(){
        btnMenu = (ImageView)mainView.findViewById(R.id.fragment_header_btn_menu);
        btnHome = (ImageView)mainView.findViewById(R.id.fragment_header_btn_home);

        btnMenu.setOnClickListener(this);
        btnHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_header_btn_home:
                callHome();
                break;

            case R.id.fragment_header_btn_menu:
                ((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu();
                break;
        }

        // Runs after either button, and after any other clicked view routed here, so the keyboard
        // is dismissed before navigating or opening the menu.
        InputMethodManager in = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE);

        // When nothing in the window has focus there is no token to pass, so the keyboard is left
        // alone.
        if (fragmentActivityPai.getCurrentFocus() != null)
            in.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        expandableListView = (ExpandableListView) view.findViewById(R.id.fragment_servicos_listview);
        expandableListView.setAdapter(new ExpandableListServicesAdapter(servicesIco, servicesTitle, servicesMessage));
    }

    /**
     * Non-static inner class: it reads the outer fragment's resources, activity and
     * expandableListView, so it can only exist inside a live ServicosFragment.
     */
    public class ExpandableListServicesAdapter extends BaseExpandableListAdapter {

        private final LayoutInflater layoutInflater;
        /**
         * Defaults to 0, so the first time any other group is expanded the adapter also asks the
         * list to collapse group 0.
         */
        private int lastExpandedGroupPosition;
        private int[] icon;
        private String[] title;
        private String[][] message;

        public ExpandableListServicesAdapter(int[] icon, String[] title, String[][] message) {
            this.icon = icon;
            this.title = title;
            this.message = message;
            layoutInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            // Collapsing the previous group before recording the new one keeps a single
            // description open. Re-expanding the same group skips the collapse.
            if (groupPosition != lastExpandedGroupPosition)
                expandableListView.collapseGroup(lastExpandedGroupPosition);

            super.onGroupExpanded(groupPosition);

            lastExpandedGroupPosition = groupPosition;
        }

        @Override
        public int getGroupCount() {
            return title.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return message[groupPosition].length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return title[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return message[groupPosition][childPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions double as ids; hasStableIds returning true holds because the arrays never
            // change after onCreate.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Recycled group views keep their ViewHolder in the tag, avoiding repeated
            // findViewById calls for the image and title.
            ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.row_fragment_services_group, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.fragment_services_list_image);
                holder.text = (TextView) convertView.findViewById(R.id.fragment_services_list_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.image.setImageDrawable(getResources().getDrawable(icon[groupPosition]));
            holder.text.setText(getGroup(groupPosition).toString());

            // This view is looked up on every call rather than cached in the holder. Both branches
            // set a background so a recycled row never keeps the expanded colour after collapsing.
            RelativeLayout listText = (RelativeLayout) convertView.findViewById(R.id.fragment_services_expandable_list_title);
            if(isExpanded){
                listText.setBackgroundColor(getResources().getColor(R.color.list_alteracao_voo_selecionada));
            }else{
                listText.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_bg_featured_lighter));
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean ultMessage, View convertView, ViewGroup parent) {
            // Child rows reuse the same ViewHolder type, but only its text field is filled; image
            // stays null for child views.
            ViewHolder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.row_fragment_services_child, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.fragment_services_list_message);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Descriptions are rendered through Html.fromHtml, so markup inside the string
            // resources becomes styled text instead of literal tags.
            holder.text.setText(Html.fromHtml(getChild(groupPosition, childPosition).toString()));
            holder.text.setTextColor(getResources().getColor(R.color.texview));

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Shared by group and child rows: group rows fill both fields, child rows only text.
         */
        private class ViewHolder {
            ImageView image;
            TextView text;
        }
    }
}
