/*
 * Static explanatory screen for the fare hunter. onCreateView inflates the layout, initComponents
 * wires the header back and home icons to this fragment, and onClick routes those two ids; no data
 * is loaded or held beyond the view references.
 */
package br.com.cyteno.fragment.cacadortarifas;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.util.analytics.TrackedFragment;

public class FareHunterHowItWorks extends TrackedFragment implements View.OnClickListener {

    private View mainView;
    private FragmentActivity fragmentActivityPai;
    private ImageView btnBack;
    private ImageView btnHome;

    public FareHunterHowItWorks() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // If inflation or setup throws, no view is returned instead of this layout.
        View view = null;

        // The host activity is captured before inflation so the catch below can still finish it if
        // inflating or wiring fails.
        fragmentActivityPai = super.getActivity();
        try {

            mainView = inflater.inflate(R.layout.fragment_fare_hunter_how_it_works, container, false);


            initComponents();

            view = mainView;

        } catch (Exception e) {
            fragmentActivityPai.finish();
        }

        return view;
    }

    private void initComponents() {

        // Both ids must exist in this layout: a missing one yields null, the setOnClickListener
        // call throws, and control lands in the catch of onCreateView.
        btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
        btnHome = (ImageView) mainView.findViewById(R.id.fragment_header_btn_home);

        btnBack.setOnClickListener(this);
        btnHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_header_btn_home:
                callHome();
                break;
            case R.id.fragment_header_btn_back:
                // Back pops the host's latest back-stack transaction instead of finishing the
                // activity.
                fragmentActivityPai.getSupportFragmentManager().popBackStack();
                break;
        }
    }
}
