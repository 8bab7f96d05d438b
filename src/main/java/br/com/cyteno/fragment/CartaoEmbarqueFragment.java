/*
 * Pages through one or more boarding-pass URLs in a ViewPager backed by PassBookPagerAdapter. The
 * URL list is given through setUrls before the view is built and is saved to and restored from the
 * instance bundle so it survives recreation. With more than one URL a circle indicator is attached
 * and the host's sliding menu is disabled, and onDestroyView enables the menu again. The refresh
 * button deletes the locally stored file for the URL at the index last given to setPosition and
 * asks the adapter to redraw. Any setup failure finishes the host and restarts SplashActivity.
 */
package br.com.cyteno.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.adapter.passbook.PassBookPagerAdapter;
import br.com.cyteno.util.StorageUtil;
import br.com.cyteno.util.analytics.TrackedFragment;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class CartaoEmbarqueFragment extends TrackedFragment implements View.OnClickListener{
	
	private ImageView btnBack, img_refresh;
	private ViewPager viewPager;
	private View mainView;
	private FragmentActivity fragmentActivityPai;
	private TextView txtTitle;
	private List<String> urls;
	private PassBookPagerAdapter pagerAdapter;
	
	/**
	 * Index into urls used by refreshPassBook; stays 0 unless setPosition is called.
	 */
	private int position;
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	
	public void setUrls(List<String> urls) {
		this.urls = urls;
	}
	
	public CartaoEmbarqueFragment(){
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A list passed through setUrls before onCreate takes priority over the saved copy.
		if (urls == null && savedInstanceState != null) {
			urls = savedInstanceState.getStringArrayList("urls");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (urls != null) {
			// Copied into an ArrayList because the bundle stores only that list type.
			outState.putStringArrayList("urls", new ArrayList<String>(urls));
		}
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;
        fragmentActivityPai = super.getActivity();
        try {
            mainView = inflater.inflate(R.layout.fragment_cartao_embarque, container, false);
            initComponents();
            view = mainView;

        } catch (Exception e) {
            Log.e("CartaoEmbarqueFragment", "Erro ao criar a view", e);

            fragmentActivityPai.finish();
            Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        return view;
    }
	
	private void initComponents() {
		
		//get btnBack
		btnBack = (ImageView) mainView.findViewById(R.id.fragment_header_btn_back);
        btnBack.setOnClickListener(this);
        
        img_refresh = (ImageView) mainView.findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(this);
        
      //get Title
        txtTitle = (TextView) mainView.findViewById(R.id.fragment_cartao_embarque_txt_titulo);
        
        // Pages are built with the child fragment manager, so they belong to this fragment rather
        // than to the host activity.
        pagerAdapter = new PassBookPagerAdapter(this ,getChildFragmentManager(), urls);
        
		viewPager = (ViewPager)mainView.findViewById(R.id.pager);
		// Keeps one page on each side of the current one alive.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(pagerAdapter);
		
		View indicator  = mainView.findViewById(R.id.indicator);
		
		// A null urls list throws here and leads to the splash restart above. An empty list takes
		// the else branch and gets the plural title.
		if(urls.size() == 1){
			indicator.setVisibility(View.GONE);
			txtTitle.setText(mainView.getResources().getString(R.string.fragment_cartao_embarque_titulo_cartao));
		}else{
	    	txtTitle.setText(mainView.getResources().getString(R.string.fragment_cartao_embarque_titulo_cartoes));
	    	//Desativando o Slide do Menu pelo fato do scroll de imagens horizontal interceptar com o scroll vertical.
	    	((SlidingFragmentActivity) fragmentActivityPai).getSlidingMenu().setSlidingEnabled(false);
			PageIndicator pageIndicator = (CirclePageIndicator) indicator;
			pageIndicator.setViewPager(viewPager);
		}
		
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
			case R.id.fragment_header_btn_back:
				fragmentActivityPai.getSupportFragmentManager().popBackStack();
				break;
				
			case R.id.img_refresh:
				refreshPassBook();
				break;
		}
		
		// Runs after every click, hiding the soft keyboard if some view in the host has focus.
		InputMethodManager inputManager = (InputMethodManager) fragmentActivityPai.getSystemService(Context.INPUT_METHOD_SERVICE); 
		if(fragmentActivityPai.getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow(fragmentActivityPai.getCurrentFocus().getWindowToken(), 0);
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		((SlidingFragmentActivity) fragmentActivityPai).getSlidingMenu().setSlidingEnabled(true);
	}
	
	
	private void refreshPassBook(){
		
		// The file name is the last path segment: "x/y/card.bin" splits to ["x","y","card.bin"],
		// giving "card.bin". split drops trailing empty strings, so "x/y/" gives "y".
		String[] urlArray = urls.get(position).split("/");
		
		String fileName = urlArray[urlArray.length - 1];
		
		StorageUtil.deleteFileInternalStorage(fragmentActivityPai, fileName);
		
		// Makes the adapter rebuild its pages now that the stored file is gone.
		pagerAdapter.notifyDataSetChanged();
	}

}
