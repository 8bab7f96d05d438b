/*
 * Shows the program description, an HTML string read from the stored configuration, in a WebView
 * on a white background. If setting up the view throws, the activity is closed, the app restarts
 * at the splash screen, and no view is returned.
 */
package br.com.cyteno.fragment.sobretudoazul.conhecaotudoazul;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.model.enums.ConfiguracaoEnum;
import br.com.cyteno.util.CacheData;
import br.com.cyteno.util.analytics.TrackedFragment;

public class ConhecaTudoAzulSobreFragment extends TrackedFragment{

    // Componentes da interface
    private View mainView;
    
    //Fragment Activity
    private FragmentActivity fragmentActivityPai;
    
    
    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = null;
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_conheca_tudo_azul_sobre, container, false);

            initComponents();
            view = mainView;
        } 
        catch (final Exception e) {
            fragmentActivityPai.finish();
            
            Intent intent = new Intent(fragmentActivityPai,SplashActivity.class);
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    startActivity(intent);
        }
        
        return view;
    }
    
    
    
    
    private void initComponents() {
        WebView descriptionSlot = (WebView) mainView.findViewById(R.id.fragment_conheca_tudo_azul_sobre_description);
        String description = CacheData.getConfigurationValue(ConfiguracaoEnum.DESCRICAO_PROGRAMA_TUDOAZUL.toString());
        
        // A plain WebViewClient keeps any link opened from the description inside this WebView
        // instead of handing it to another app.
        descriptionSlot.setWebViewClient(new WebViewClient());
        descriptionSlot.setBackgroundColor(Color.WHITE);
        descriptionSlot.getSettings().setUseWideViewPort(true);
        descriptionSlot.getSettings().setLoadWithOverviewMode(true);
        descriptionSlot.getSettings().setUseWideViewPort(false);
        // The HTML is loaded from the string with no base URL, so relative links and resources in
        // it have nothing to resolve against.
        descriptionSlot.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
    }
    
}
