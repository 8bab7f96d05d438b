/*
 * Shows a closing screen whose header has home and menu buttons. onCreateView inflates the layout
 * and calls initComponents to attach both click listeners. onClick then calls callHome or opens
 * the host's secondary sliding menu. If building the view fails, the host is finished,
 * SplashActivity starts, and null is returned.
 */
package br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class ConhecaTudoAzulItaucardFinalizacaoFragment extends TrackedFragment implements
        View.OnClickListener {

    private ImageView btnHome;
    private ImageView btnMenu;

    private View mainView;

    private FragmentActivity fragmentActivityPai;

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View view = null;
        // Captured before the try so that the catch block can finish this activity.
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_conheca_tudo_azul_itaucard_finalizacao,
                    container, false);

            initComponents();
            view = mainView;
        } catch (Exception e) {
            // This path is also reached when either header id is absent from the layout, because
            // findViewById then returns null and setOnClickListener throws.
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        return view;
    }

    /**
     * Public, but it reads mainView, so it can run only after onCreateView has inflated the
     * layout.
     */
    public void initComponents() {
        btnMenu = (ImageView) mainView.findViewById(R.id.fragment_header_btn_menu);
        btnMenu.setOnClickListener(this);

        btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
        btnHome.setOnClickListener(this);
    }

    public void onClick(final View view) {
        // Ids other than the two header buttons are ignored.
        switch (view.getId()) {
            case R.id.fragment_header_btn_home:
                callHome();
                break;

            // The host must be a SlidingFragmentActivity. This cast runs outside the try in
            // onCreateView, so any other host throws here when the button is tapped.
            case R.id.fragment_header_btn_menu:
                ((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu();
                break;
        }
    }

}
