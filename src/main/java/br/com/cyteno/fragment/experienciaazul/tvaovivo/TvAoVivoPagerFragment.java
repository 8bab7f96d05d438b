/*
 * Fills one page of the channel grid. newInstance stores the page index and the full logo array in
 * the arguments, and view creation reads them back and sets logos on up to twelve ImageViews for
 * that page. Slots past the end of the array keep what the layout defines.
 */
package br.com.cyteno.fragment.experienciaazul.tvaovivo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.cyteno.R;
import br.com.cyteno.activity.SplashActivity;
import br.com.cyteno.util.analytics.TrackedFragment;

public class TvAoVivoPagerFragment extends TrackedFragment {

	private View mainView;
	private FragmentActivity fragmentActivityPai;
	private LayoutInflater inflater;
	private static final String EXTRA_ITEM = "EXTRA_ITEM";
	private static final String EXTRA_LIST = "EXTRA_LIST";
	private ImageView imageChannel;
	
	private Integer item;
	private int[] list;
	private int number;
	
	/**
	 * Slot view ids in the order logos are placed. Its twelve entries match the loop bound below
	 * and the per-page size that TvAoVivoDetalhesFragment uses to count pages.
	 */
	int[ ] images={
			R.id.fragment_tv_ao_vivo_image_a,
			R.id.fragment_tv_ao_vivo_image_b,
			R.id.fragment_tv_ao_vivo_image_c,
		
			R.id.fragment_tv_ao_vivo_image_d,
			R.id.fragment_tv_ao_vivo_image_e,
			R.id.fragment_tv_ao_vivo_image_f,

			R.id.fragment_tv_ao_vivo_image_g,
			R.id.fragment_tv_ao_vivo_image_h,
			R.id.fragment_tv_ao_vivo_image_i,
			
			R.id.fragment_tv_ao_vivo_image_j,
			R.id.fragment_tv_ao_vivo_image_k,
			R.id.fragment_tv_ao_vivo_image_l, 
		  };
	
	public static final TvAoVivoPagerFragment newInstance(Integer item, int[] list) {
		TvAoVivoPagerFragment tvAoVivoPagerFragment = new TvAoVivoPagerFragment();
		Bundle bundle = new Bundle(1);
		bundle.putInt(EXTRA_ITEM, item);	
		bundle.putIntArray(EXTRA_LIST, list);
		tvAoVivoPagerFragment.setArguments(bundle);
		return tvAoVivoPagerFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		fragmentActivityPai = super.getActivity();
		try {
			mainView = inflater.inflate(R.layout.fragment_tv_ao_vivo_pager, container, false);
			this.inflater = inflater;
			initComponents();
			view = mainView;
		} catch(Exception e) {
			fragmentActivityPai.finish();
			Intent intent = new Intent(fragmentActivityPai, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //For clearing any activity present on the stack 
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		return view;
	}
	
	private void initComponents() {
		
		// Both values come from newInstance. A fragment created without arguments throws here, and
		// onCreateView's catch turns that into a SplashActivity restart.
		item = getArguments().getInt(EXTRA_ITEM);
		list = getArguments().getIntArray(EXTRA_LIST);
		
		for (int i = 0; i < 12; i++) {
			imageChannel = (ImageView) mainView.findViewById(images[i]);
			
			// Maps slot i of page item to an array index. With the 31 logos
			// TvAoVivoDetalhesFragment passes, page 2 gives indices 24 to 35, so slots 0 to 6 get
			// logos 24 to 30 and slots 7 to 11 fail the bound check below.
			number = (item * 12) + i;
			
			if( number < list.length){
				imageChannel.setImageDrawable(getResources().getDrawable(list[number]));
			}
		}
	}

}
