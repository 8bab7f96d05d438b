/*
 * Shows the screen that follows a completed club sign-up, with buttons for home, the side menu and
 * ticket purchase. Home and back both empty the whole back stack. onDestroy clears the callback
 * held by the activity. The casts require the host to be a MenuActivity and, for the menu button,
 * a SlidingFragmentActivity.
 */
package br.com.cyteno.fragment.tudoazulclub;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.activity.MenuActivity;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.fragment.comprapassagem.CompraPassagemFragment;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class TudoAzulClubSummaryFragment extends TrackedFragment implements View.OnClickListener {

    private View mainView;
    private FragmentActivity fragmentActivityPai;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        fragmentActivityPai = super.getActivity();
        // As in the other club screens, a setup failure closes the activity, restarts at the
        // splash screen and returns no view.
        try {
            mainView = inflater.inflate(R.layout.fragment_tudo_azul_club_summary, container, false);
            initComponents();
            view = mainView;
        } catch (Exception e) {
            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return view;
    }

    public void initComponents() {
        ImageView btnMenu = (ImageView) mainView.findViewById(R.id.fragment_header_btn_menu);
        ImageView btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);
        Button btnCompras = (Button) mainView.findViewById(R.id.fragment_clube_tudo_azul_resumo_compra_btn_compras);

        btnMenu.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        btnCompras.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_header_btn_home:
                // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE; with a null name, every
                // back-stack entry is popped.
                fragmentActivityPai.getSupportFragmentManager().popBackStack(null, 1);
                break;
            case R.id.fragment_header_btn_menu:
                ((SlidingFragmentActivity) fragmentActivityPai).showSecondaryMenu();
                break;
            case R.id.fragment_clube_tudo_azul_resumo_compra_btn_compras:
                callFragment(CompraPassagemFragment.newInstance(), null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackCustom() {
        // Back behaves like home, so the user cannot go back to the sign-up form from here.
        fragmentActivityPai.getSupportFragmentManager().popBackStack(null, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MenuActivity) fragmentActivityPai).setCallBack(null);
    }
}
